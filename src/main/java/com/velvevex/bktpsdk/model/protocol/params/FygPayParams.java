/*
 * Immutable bundle of ten payment strings, set once by the constructor and with no getters, so
 * only reflective serializers read them.
 */
package com.velvevex.bktpsdk.model.protocol.params;

public class FygPayParams {
    private String amount;
    private String billno;
    private String extrainfo;
    private String subject;
    private String serverid;
    private String istest;
    private String rolename;
    private String rolelevel;
    private String roleid;
    private String paytype;

    /**
     * All ten parameters are Strings passed by position, so swapping two of them, such as amount
     * and billno, still compiles. Keep the order amount, billno, extrainfo, subject, serverid,
     * istest, rolename, rolelevel, roleid, paytype.
     */
    public FygPayParams(String amount, String billno, String extrainfo, String subject, String serverid, String istest,
                        String rolename, String rolelevel, String roleid, String paytype) {
        this.amount = amount;
        this.billno = billno;
        this.extrainfo = extrainfo;
        this.subject = subject;
        this.serverid = serverid;
        this.istest = istest;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.roleid = roleid;
        this.paytype = paytype;
    }
}
