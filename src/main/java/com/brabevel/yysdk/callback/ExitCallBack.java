/*
 * Single hook the game implements to be told to exit.
 */
package com.brabevel.yysdk.callback;

public interface ExitCallBack {
    void exit();
}
