/*
 * Result callback that carries only a success message or an error message.
 */
package com.velvevex.listener;

public interface BKListener {
    void onSuccess(String msg);

    void onFail(String errormsg);
}
