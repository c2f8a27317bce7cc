/*
 * Reports how a payment ended, success or failure, each with a reason text.
 */
package com.taltanix.lib.pay;

public interface PayResultListener {
    void paySuccess(String reason);

    void payFailed(String reason);
}
