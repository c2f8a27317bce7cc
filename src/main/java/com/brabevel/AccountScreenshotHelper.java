package com.brabevel;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AccountScreenshotHelper {

    /**
     * Undoes the protocol's encoding of a platform answer's data (Base64 of the JSON text).
     */
    public static String decryptData(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
