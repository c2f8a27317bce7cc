/*
 * Receives a login's outcome: the user data, or an error code.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface LoginListener {
    void onLoginSuccess(UserDataBean bean);

    void onLoginError(int errorCode);
}
