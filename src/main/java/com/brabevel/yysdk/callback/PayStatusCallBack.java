package com.brabevel.yysdk.callback;

/**
 * The game's pay callback. A channel plugin reports a finished channel payment through
 * verificationData, which the SDK verifies with the platform before paySuccessful or payFailed.
 */
public interface PayStatusCallBack {
    void paySuccessful();

    void payFailed();

    default void closePay() {
    }

    default void verificationData(int code, String data) {
    }
}
