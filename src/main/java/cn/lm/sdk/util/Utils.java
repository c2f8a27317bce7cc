/*
 * Builds random eight-character names or passwords from a reduced alphabet.
 */
package cn.lm.sdk.util;

import java.util.Random;

public class Utils {
    /**
     * The letters leave out l and o, and the digits leave out 0 and 1, so characters that are easy
     * to confuse never appear.
     */
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";
    private static final Random RANDOM = new Random();

    /** A letter followed by seven letters or digits, e.g. "k7x2m9pa". */
    public static String getRandomUserNameOrPassword() {
        StringBuilder sb = new StringBuilder();
        sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        // The pool holds 24 letters plus 8 digits, 32 characters in all, each equally likely at
        // every position after the first.
        String chars = LETTERS + DIGITS;
        for (int i = 0; i < 7; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
