/*
 * Mutable payment record. Callers fill all thirteen string fields through setters, but Java code
 * can read back only payself, billno, amount and purl. The other nine are reachable only by
 * reflection, as when Gson serializes the object.
 */
package com.velvevex.bktpsdk.model.protocol.bean;

public class RhPymentInfo {
    /**
     * Every field starts as null until its setter is called.
     */
    private String payself;
    private String uid;
    private String billno;
    private String agent;
    /**
     * Amount is kept as text, so nothing here checks or converts it; any string that is set, such
     * as "6.00" or "6", is what a getter or serializer sees.
     */
    private String amount;
    private String extrainfo;
    /**
     * istest is a free string; no code here limits it to particular values.
     */
    private String istest;
    private String roleid;
    private String rolelevel;
    private String rolename;
    private String serverid;
    private String subject;
    private String purl;

    public String getPayself() {
        return payself;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }
}
