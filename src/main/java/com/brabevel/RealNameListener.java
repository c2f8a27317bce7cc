/*
 * Told when the real-name page reports verification; the default does nothing.
 */
package com.brabevel;

public interface RealNameListener {
    default void onVerified() {
    }
}
