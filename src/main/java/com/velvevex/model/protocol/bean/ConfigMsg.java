/*
 * Answer bean holding the agree and useragree strings, readable only through getters.
 */
package com.velvevex.model.protocol.bean;

public class ConfigMsg {
    private String agree;
    private String useragree;

    public String getAgree() {
        return agree;
    }

    public String getUseragree() {
        return useragree;
    }
}
