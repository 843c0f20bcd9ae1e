/*
 * A pair of callbacks for a payment's outcome; both carry the amount involved.
 */
package com.game.sdk.domain;

/**
 * 支付结果回调
 */
public interface OnPaymentListener {
    void paymentSuccess(String msg, double money);

    void paymentError(int code, String msg, double money);
}
