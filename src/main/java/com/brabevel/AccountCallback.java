package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

/**
 * Steps of the login box's account list and account request.
 */
public interface AccountCallback {
    default void onCancel() {
    }

    default void onAccountSelected(int position) {
    }

    default void onAccountLoaded(AccountDataBean accountDataBean) {
    }

    default void useFallbackHost() {
    }
}
