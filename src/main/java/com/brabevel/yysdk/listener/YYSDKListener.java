package com.brabevel.yysdk.listener;

/**
 * Listener the game registers with BrabeVel.addListener; told when the user's agreement is known.
 */
public interface YYSDKListener {
    default void AgreementCallBack(boolean isAgreement) {
    }
}
