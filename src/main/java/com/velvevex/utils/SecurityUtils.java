/*
 * Turns text into its MD5 digest written as hex.
 */
package com.velvevex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecurityUtils {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two zero-padded hex digits, so the 16 digest bytes give
                // 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure comes back as an empty string, not an exception.
            return "";
        }
    }
}
