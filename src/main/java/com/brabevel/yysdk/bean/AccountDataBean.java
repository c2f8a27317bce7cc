/*
 * Pairs an account name with its password for one saved login entry. Both are set once in the
 * constructor and are only read after that.
 */
package com.brabevel.yysdk.bean;

/**
 * A saved account of the login box.
 */
public class AccountDataBean {
    private String account;
    private String password;

    public AccountDataBean(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
