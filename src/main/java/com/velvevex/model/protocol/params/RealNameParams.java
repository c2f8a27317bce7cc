/*
 * Holds realname and idcard strings, both fixed at construction.
 */
package com.velvevex.model.protocol.params;

public class RealNameParams {
    private String realname;
    private String idcard;

    public RealNameParams(String realname, String idcard) {
        this.realname = realname;
        this.idcard = idcard;
    }
}
