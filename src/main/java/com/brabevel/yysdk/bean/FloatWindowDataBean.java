/*
 * Describes one entry of the floating menu: a display name, a value, an image and a URL. Each is
 * read-only and stays null until filled.
 */
package com.brabevel.yysdk.bean;

/**
 * A row of the float window's menu.
 */
public class FloatWindowDataBean {
    private String name;
    private String value;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
