/*
 * Completes a login: stores the returned user bean on the SDK object, gives it to the optional
 * data callback, and passes the OAuth token to the login callback.
 */
package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;

/**
 * 登录成功回调转发：保存用户数据，回传用户信息和 token。
 */
public class LoginBridge implements LoginCallbackBase {
    public final BrabeVelSDK adapter;
    public final LoginDataCallBack dataCallback;
    public final LoginCallBack loginCallback;

    public LoginBridge(BrabeVelSDK contract, LoginDataCallBack dataCallBack, LoginCallBack callBack) {
        adapter = contract;
        dataCallback = dataCallBack;
        loginCallback = callBack;
    }

    @Override
    public void onLoginSuccess(UserDataBean bean) {
        // The bean is stored first, so both callbacks run after the SDK object holds the new user
        // data; dataCallback may be null, but loginCallback must not be.
        adapter.setUserData(bean);
        if (dataCallback != null) {
            dataCallback.userBeanReturn(bean);
        }

        loginCallback.login(bean.getOauth_token());
    }
}
