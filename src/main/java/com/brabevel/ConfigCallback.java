package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Answer of a ConfigLoader request.
 */
public interface ConfigCallback {
    default void onStart() {
    }

    void onSuccess(UserDataBean bean);

    default void onFailure() {
    }
}
