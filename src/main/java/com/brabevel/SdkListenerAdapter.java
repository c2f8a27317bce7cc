/*
 * Implements YYSDKListener with no members and ignores the PayConstants argument.
 */
package com.brabevel;

import com.brabevel.yysdk.listener.YYSDKListener;

public class SdkListenerAdapter implements YYSDKListener {
    public SdkListenerAdapter(PayConstants payConstants) {
    }
}
