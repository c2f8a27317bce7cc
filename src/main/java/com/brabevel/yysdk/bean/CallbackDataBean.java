package com.brabevel.yysdk.bean;

/**
 * A decoded platform answer: {code, message, data}.
 */
public class CallbackDataBean {
    private int code;
    private String message;
    private UserDataBean data;

    public UserDataBean getData() {
        return data;
    }
}
