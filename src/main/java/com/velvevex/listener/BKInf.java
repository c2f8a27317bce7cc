/*
 * Typed callback; VELVEVEX.wrapLoginInfo calls onSuccess with a LoginInfo and a fixed message.
 */
package com.velvevex.listener;

public interface BKInf<T> {
    void onSuccess(T data, String msg);

    void onFail(String errormsg);
}
