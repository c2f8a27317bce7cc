package com.brabevel.yysdk.bean;

/**
 * One pay method of the cashier: type url, qrcode or integral, the action the platform runs, and
 * for points the balance.
 */
public class PayTypeBean {
    private String name;
    private String action;
    private String type;
    private String host;
    private String integral;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public String getIntegral() {
        return integral;
    }
}
