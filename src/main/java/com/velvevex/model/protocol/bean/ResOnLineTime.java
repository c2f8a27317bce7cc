/*
 * Online-time answer holding three int flags, each 0 when the answer leaves it out.
 */
package com.velvevex.model.protocol.bean;

public class ResOnLineTime {
    private int isautonym;
    private int isnonage;
    private int isbanlogin;

    public int getIsautonym() {
        return isautonym;
    }

    public int getIsnonage() {
        return isnonage;
    }

    public int getIsbanlogin() {
        return isbanlogin;
    }
}
