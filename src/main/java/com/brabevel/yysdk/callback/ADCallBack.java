/*
 * Reports an ad failure to the caller as a message string.
 */
package com.brabevel.yysdk.callback;

public interface ADCallBack {
    void onError(String message);
}
