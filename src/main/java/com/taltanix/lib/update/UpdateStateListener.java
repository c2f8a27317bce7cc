/*
 * Callbacks that report progress as size out of total, then a file path on completion or a message
 * on failure.
 */
package com.taltanix.lib.update;

public interface UpdateStateListener {
    void onProgress(int size, int total);

    void onComplete(String filePath);

    void onFailure(String message);
}
