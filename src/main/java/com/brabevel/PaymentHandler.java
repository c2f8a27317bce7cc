/*
 * Pay requests for an order by link, QR code or points, each answered through an OrderPayListener.
 */
package com.brabevel;

public interface PaymentHandler {
    void payByUrl(String token, String orderId, String action, OrderPayListener listener);

    void payByQrCode(String token, String orderId, String action, OrderPayListener listener);

    void payByIntegral(String token, String orderId, String action, OrderPayListener listener);
}
