/*
 * Holds a uname and pwd, both fixed at construction.
 */
package com.velvevex.model.protocol.params;

public class LoginParams {
    private String uname;
    private String pwd;

    public LoginParams(String uname, String pwd) {
        this.uname = uname;
        this.pwd = pwd;
    }
}
