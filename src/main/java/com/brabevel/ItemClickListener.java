/*
 * Row-tap and result-message callback; both default methods do nothing.
 */
package com.brabevel;

public interface ItemClickListener {
    default void onItemClick(int position) {
    }

    default void onResult(String message) {
    }
}
