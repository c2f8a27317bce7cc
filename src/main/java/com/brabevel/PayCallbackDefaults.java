package com.brabevel;

public final class PayCallbackDefaults {
    /**
     * No-op body; the PayCallback argument is ignored.
     */
    public static void checkPopupOnFailure(PayCallback payCallback) {
    }
}
