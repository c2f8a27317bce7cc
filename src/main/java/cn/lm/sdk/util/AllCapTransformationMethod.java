/*
 * Supplies two index-matched alphabets of equal length to the platform's replacement
 * transformation, which draws each character found in the first array as the character at the same
 * index in the second.
 */
package cn.lm.sdk.util;

import android.text.method.ReplacementTransformationMethod;

/** Shows lower-case letters as capitals; the text itself is unchanged. */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
