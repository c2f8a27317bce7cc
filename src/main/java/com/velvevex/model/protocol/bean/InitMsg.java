/*
 * Init answer values with getters only. selflogin is an int, so a missing field reads as 0, while
 * missing strings read as null.
 */
package com.velvevex.model.protocol.bean;

public class InitMsg {
    private String sessid;
    private String token;
    private String qq;
    private String phone;
    private int selflogin;
    private String serviceqq;

    public String getSessid() {
        return sessid;
    }

    public String getToken() {
        return token;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    public int getSelflogin() {
        return selflogin;
    }

    public String getServiceqq() {
        return serviceqq;
    }
}
