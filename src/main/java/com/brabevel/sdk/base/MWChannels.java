/*
 * Contract a channel plugin implements on top of MWPlugin: login, account switching and payment
 * are abstract, while the result, intent, role, state, configuration, server-entry and store hooks
 * default to doing nothing. A plugin therefore only has to override the hooks its channel handles.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;

public interface MWChannels extends MWPlugin {

    void login(Activity activity, LoginCallBack loginCallBack);//登录

    void switchAccountLogin();//切换账号登录

    /**
     * Order, role and server details arrive as separate arguments beside the UserDataBean, and
     * since the method returns nothing the outcome is reported only through payStatusCallBack.
     */
    void pay(String orderId, String price, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, UserDataBean userDataBean, PayStatusCallBack payStatusCallBack);

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onNewIntent(Intent intent) {
    }


    default void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String roleCTime) {
    }


    default void loginRole(String roleId, String roleName, String serverId, String serverName, int level) {
    }


    default void levelLog(String roleId, String roleName, String serverId, String serverName, int level) {
    }

    /**
     * Returns an empty string unless a plugin overrides it.
     */
    default String sdkChannelNumber() {
        return "";
    }

    default void onSaveInstanceState(Bundle outState) {
    }


    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }


    default void onConfigurationChanged(Configuration newConfig) {
    }


    default void serverCanEnter(String type, String serverId, ServerCanEnterCallBack serverCanEnterCallBack) {
    }


    default void openGMStore(FunctionType functionType, Activity activity, IGmTopupCallback iGmTopupCallback) {
    }

}
