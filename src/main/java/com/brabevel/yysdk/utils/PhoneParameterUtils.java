/*
 * An eagerly created singleton that reports whether the privacy agreement was accepted by reading
 * the saved protocol status.
 */
package com.brabevel.yysdk.utils;

import com.brabevel.AccountPreferences;

public class PhoneParameterUtils {
    private static final PhoneParameterUtils instance = new PhoneParameterUtils();

    public static PhoneParameterUtils getInstance() {
        return instance;
    }

    /**
     * Whether the user accepted the privacy agreement.
     */
    public boolean isPrivacy() {
        return AccountPreferences.getProtocolStatus();
    }
}
