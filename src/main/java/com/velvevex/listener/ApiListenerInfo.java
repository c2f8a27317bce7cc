/*
 * Single callback that receives its result as an untyped Object.
 */
package com.velvevex.listener;

public interface ApiListenerInfo {
    void onSuccess(Object data);
}
