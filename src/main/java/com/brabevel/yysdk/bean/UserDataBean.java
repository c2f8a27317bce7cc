package com.brabevel.yysdk.bean;

/**
 * The data part of every platform answer (login, pay check, order, order status, ...); each answer
 * fills the fields it has.
 */
public class UserDataBean {
    private int code;
    private String message;
    private String user_id;
    private String user_name;
    private String oauth_token;
    private int brabevel_p;
    private String order_id;
    private String productId;
    private String goods_id;
    private String goods_name;
    private String pay_amount;
    private int pay_status;
    private String channel;

    public UserDataBean() {
    }

    public UserDataBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public int getBrabevel_p() {
        return brabevel_p;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProductId() {
        return productId;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getChannel() {
        return channel;
    }
}
