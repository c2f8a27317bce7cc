/*
 * Certificate result handed to a BKInf<ResCertificate>. It is built with a result flag and a
 * message, and its three int fields are then set through setters; they start at 0.
 */
package com.velvevex.model.protocol.bean;

import com.velvevex.utils.GsonUtils;

public class ResCertificate {
    private boolean result;
    private String msg;
    private int isautonym;
    private int isnonage;
    private int type;

    public ResCertificate(boolean result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsautonym() {
        return isautonym;
    }

    public void setIsautonym(int isautonym) {
        this.isautonym = isautonym;
    }

    public int getIsnonage() {
        return isnonage;
    }

    public void setIsnonage(int isnonage) {
        this.isnonage = isnonage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The JSON text of this bean: RealNameActivity reads a verified answer's data this way. */
    @Override
    public String toString() {
        // Gson serializes the fields rather than calling toString, so there is no recursion. The
        // output follows whatever settings the shared GsonUtils instance has.
        return GsonUtils.getInstance().toJson(this);
    }
}
