/*
 * Reports a failed request by its request code, an error code and a message.
 */
package com.brabevel;

public interface ErrorListener {
    void onError(int requestCode, int code, String message);
}
