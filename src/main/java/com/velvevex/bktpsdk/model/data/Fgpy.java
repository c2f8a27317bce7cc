/*
 * Answer bean with four strings and only getters, so its fields stay null unless a reflective
 * parser such as Gson fills them.
 */
package com.velvevex.bktpsdk.model.data;

public class Fgpy {
    private String payself;
    private String uid;
    private String orderid;
    private String purl;

    public String getPayself() {
        return payself;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPurl() {
        return purl;
    }
}
