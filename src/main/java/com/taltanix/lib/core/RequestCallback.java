/*
 * Generic result callback: a data map on success, or a message and code.
 */
package com.taltanix.lib.core;

import java.util.HashMap;

public interface RequestCallback {
    void onSuccess(HashMap data);

    void onFailure(String msg, int code);
}
