/*
 * Facade that the game calls. One shared instance remembers the last activity passed to onCreate,
 * init or login and uses it for the lifecycle calls that take no activity, which go to YYSDK.
 * Account, pay, role, ad and exit calls go to BrabeVelSDK, which passes most of them to the
 * channel plugins through YYChannels. onCreate has to run first, since it sets up SdkRuntime,
 * AccountPreferences and the plugins.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.AccountPreferences;
import com.brabevel.SdkRuntime;
import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.listener.YYSDKListener;

/**
 * The SDK's public entry for the game: keeps the game's activity, hands its lifecycle to the
 * plugins (YYSDK) and login, pay, role reports and exit to BrabeVelSDK.
 */
public class BrabeVel {
    /**
     * The one shared instance that getInstance returns.
     */
    private static final BrabeVel instance = new BrabeVel();

    /**
     * Passed on by the lifecycle calls below; it stays null until onCreate, init or login sets it.
     */
    private Activity activity;

    public static BrabeVel getInstance() {
        return instance;
    }

    /**
     * Registers the plugins (routers in com.brabevel.sdk.routers) before their onCreate.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // Application context and saved account data are set up first; the three YYSDK calls then
        // follow the order of Application.attachBaseContext, Application.onCreate and
        // Activity.onCreate.
        SdkRuntime.setContext(activity.getApplicationContext());
        AccountPreferences.init(activity);
        YYSDK.getInstance().onAppAttachBaseContext(activity.getApplication(), activity.getBaseContext());
        YYSDK.getInstance().onApplicationInit(activity.getApplication());
        YYSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    public void addListener(YYSDKListener listener) {
        BrabeVelSDK.getInstance().addListener(listener);
    }

    public void init(Activity activity, String gameId, String appKey, String gameVersion) {
        this.activity = activity;
        BrabeVelSDK.getInstance().init(activity, gameId, appKey, gameVersion);
    }

    /**
     * The vest id is the first channel plugin's number, or an empty string when no plugin is
     * loaded.
     */
    public String getVestId() {
        return YYChannels.getInstance().sdkChannelNumber();
    }

    public void login(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        BrabeVelSDK.getInstance().login(activity, loginCallBack);
    }

    public void switchAccountLogin() {
        BrabeVelSDK.getInstance().switchAccountLogin();
    }

    public void pay(String orderId, String price, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, PayStatusCallBack payStatusCallBack) {
        BrabeVelSDK.getInstance().pay(orderId, price, productId, productName, roleId, roleName, serverId, serverName, level, extension, payStatusCallBack);
    }

    /**
     * Unlike loginRole and levelLog, here the sixth value reaches the channel plugins, in their
     * roleCTime slot.
     */
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String vip) {
        BrabeVelSDK.getInstance().creatingRole(roleId, roleName, serverId, serverName, level, vip);
    }

    /**
     * The channel plugins take no sixth value.
     */
    public void loginRole(String roleId, String roleName, String serverId, String serverName, int level, String vip) {
        BrabeVelSDK.getInstance().loginRole(roleId, roleName, serverId, serverName, level);
    }

    public void levelLog(String roleId, String roleName, String serverId, String serverName, int level, String vip) {
        // As in loginRole, vip goes no further than here.
        BrabeVelSDK.getInstance().levelLog(roleId, roleName, serverId, serverName, level);
    }

    /**
     * Asks the player, then shows an ad through the ad plugins.
     */
    public void showAD(ADDataBean adDataBean, ADCallBack adCallBack) {
        BrabeVelSDK.getInstance().showAD(adDataBean, adCallBack);
    }

    public void exit(ExitCallBack exitCallBack) {
        BrabeVelSDK.getInstance().exitGame(exitCallBack);
    }

    public void onStart() {
        YYSDK.getInstance().onStart(activity);
    }

    public void onRestart() {
        YYSDK.getInstance().onReStart(activity);
    }

    public void onResume() {
        YYSDK.getInstance().onResume(activity);
    }

    public void onPause() {
        YYSDK.getInstance().onPause(activity);
    }

    public void onStop() {
        YYSDK.getInstance().onStop(activity);
    }

    public void onDestroy() {
        // BrabeVelSDK stops its heartbeat timer before the plugins see onDestroy.
        BrabeVelSDK.getInstance().onDestroy();
        YYSDK.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        YYSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BrabeVelSDK's one-shot result handler runs first, then the plugins get the same result.
        BrabeVelSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        YYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the plugins.
        YYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        YYSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        YYSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        YYSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
