package com.brabevel;

public class SessionHelper {
    /**
     * The logged-in user's platform token.
     */
    public static String getAccessToken() {
        return AccountPreferences.getToken();
    }
}
