/*
 * Gives the data of every platform answer one shared shape. Each answer fills only its own fields
 * and leaves the rest at their defaults: null for strings and lists, 0 for ints and false for the
 * boolean. Only order_id can change after creation, through setOrder_id.
 */
package com.brabevel.yysdk.bean;

import java.util.ArrayList;

/**
 * The data part of every platform answer (login, pay check, order, order status, ...); each answer
 * fills the fields it has.
 */
public class UserDataBean {
    private int code;
    private String message;
    private String user_name;
    private String oauth_token;
    /**
     * An absent value reads as 0, the same as a 0 that the answer sent explicitly.
     */
    private int brabevel_p;
    private String order_id;
    private String productId;
    private String goods_id;
    private String goods_name;
    private String pay_amount;
    /**
     * A missing pay status also reads as 0, so callers cannot tell it apart from an explicit
     * status of 0.
     */
    private int pay_status;
    private String channel;
    private String pay_domain;
    private String discount;
    /**
     * These are three separate lists of pay methods. Any of them is null when the answer lacks it,
     * so check for null before iterating.
     */
    private ArrayList<PayTypeBean> pay_type;
    private ArrayList<PayTypeBean> pay_code_type;
    private ArrayList<PayTypeBean> integral_type;
    private String url;
    private String open_url;
    /**
     * Reads false when the answer leaves the flag out.
     */
    private boolean is_close_game;
    private String after_login;
    private ArrayList<FloatWindowDataBean> float_menu;
    private String account;
    private String password;

    /**
     * Leaves every field at its default so it can be filled from outside.
     */
    public UserDataBean() {
    }

    /**
     * Builds a result that carries only a code and a message, with every other field at its
     * default.
     */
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

    /**
     * This is the only setter, so an order id can be attached after the object is built.
     */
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

    public String getPay_domain() {
        return pay_domain;
    }

    public String getDiscount() {
        return discount;
    }

    public ArrayList<PayTypeBean> getPay_type() {
        return pay_type;
    }

    public ArrayList<PayTypeBean> getPay_code_type() {
        return pay_code_type;
    }

    public ArrayList<PayTypeBean> getIntegral_type() {
        return integral_type;
    }

    public String getUrl() {
        return url;
    }

    public String getOpen_url() {
        return open_url;
    }

    public boolean isIs_close_game() {
        return is_close_game;
    }

    public String getAfter_login() {
        return after_login;
    }

    public ArrayList<FloatWindowDataBean> getFloat_menu() {
        return float_menu;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
