/*
 * Holds the game's order, goods, role and server details that travel with an ad placement. It has
 * only getters, so its fields are filled from outside the class, and any field that is never
 * filled stays null.
 */
package com.brabevel.yysdk.bean;

/**
 * What the game's ad request carries into an ad order.
 */
public class ADDataBean {
    private String cp_order_id;
    private String goods_id;
    private String goods_name;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * The level is stored as text, like the other fields, so this class does no numeric parsing.
     */
    private String level;
    private String extendParams;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getLevel() {
        return level;
    }

    public String getExtendParams() {
        return extendParams;
    }
}
