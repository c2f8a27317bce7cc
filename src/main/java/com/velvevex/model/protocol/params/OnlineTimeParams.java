/*
 * Holds one minutetime value fixed at construction.
 */
package com.velvevex.model.protocol.params;

public class OnlineTimeParams {
    private int minutetime;

    public OnlineTimeParams(int minutetime) {
        this.minutetime = minutetime;
    }
}
