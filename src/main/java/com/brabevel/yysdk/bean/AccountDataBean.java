package com.brabevel.yysdk.bean;

/**
 * A saved account of the login box.
 */
public class AccountDataBean {
    private String account;

    public String getAccount() {
        return account;
    }
}
