package com.brabevel;

/**
 * Whether the SDK may still ask for a permission; a refusal stops later requests.
 */
public class PrivacyHelper {
    private static boolean canRequestPermission = true;

    public static boolean canRequestPermission() {
        return canRequestPermission;
    }

    public static void setCanRequestPermission(boolean canRequest) {
        canRequestPermission = canRequest;
    }
}
