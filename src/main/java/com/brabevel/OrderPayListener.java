package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Answers of the cashier's pay requests, by pay type.
 */
public interface OrderPayListener {
    void addPullUpPayment(UserDataBean userData);

    void addQRCodePullUpPayment(UserDataBean userData);

    void addPlatformCurrencyPayment(UserDataBean userData);

    void orderFailed();
}
