/*
 * Offers a resetGamePort hook whose empty body changes nothing.
 */
package com.brabevel;

public final class AccountPreferencesDefaults {
    public static void resetGamePort(AccountPreferences accountPreferences) {
    }
}
