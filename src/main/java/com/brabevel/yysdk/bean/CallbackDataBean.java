package com.brabevel.yysdk.bean;

/**
 * A decoded platform answer {code, message, data} whose code was 0: only its data is read.
 */
public class CallbackDataBean {
    private UserDataBean data;

    public UserDataBean getData() {
        return data;
    }
}
