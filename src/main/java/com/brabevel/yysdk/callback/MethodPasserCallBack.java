package com.brabevel.yysdk.callback;

/**
 * Told when a step (a popup) is over and the caller may go on.
 */
public interface MethodPasserCallBack {
    void onPass();
}
