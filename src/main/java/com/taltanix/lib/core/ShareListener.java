/*
 * Reports whether a share succeeded, failed with a message, or was cancelled.
 */
package com.taltanix.lib.core;

public interface ShareListener {
    void shareSuccess();

    void shareError(String msg);

    void shareCancel();
}
