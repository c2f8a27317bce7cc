/*
 * Wraps one data string, fixed when the object is built.
 */
package com.velvevex.bktpsdk.model.protocol.params;

public class FygLoginParams {
    private String data;

    public FygLoginParams(String data) {
        this.data = data;
    }
}
