/*
 * Callback with only a success path, which carries a data map.
 */
package com.taltanix.lib.core;

import java.util.HashMap;

public interface SimpleCallback {
    void onSuccess(HashMap data);
}
