/*
 * Order details that the game builds and hands to VELVEVEX.payment, which passes the object
 * unchanged to TPSDK. Every field is a String, so amount, level and ids get no numeric checks
 * here. Each value is whatever the game sets, and unset fields are null.
 */
package com.velvevex.data;

public class PayInfo {
    /**
     * Amount is text; any formatting, for example "6.00" against "6", passes through exactly as
     * written.
     */
    private String amount;
    private String billno;
    private String extrainfo;
    private String subject;
    private String isTest;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    /**
     * serverName and producatId have setters but no getters, so only reflective readers such as
     * Gson see them.
     */
    private String serverName;
    private String producatId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProducatId(String producatId) {
        this.producatId = producatId;
    }
}
