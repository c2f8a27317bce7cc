/*
 * The game's single entry point: each call stores what later calls need, then forwards to the
 * TPSDK singleton. initInterface, login and onCreate store the activity that getContext and logout
 * use later. login also keeps the listener that wrapLoginInfo answers once AccountManager holds
 * the account. logout clears account fields in AppConstants before it tells the channel and the
 * game's UserListener, and the lifecycle methods only pass through.
 */
package com.velvevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.velvevex.bktpsdk.TPSDK;
import com.velvevex.constants.AppConstants;
import com.velvevex.data.LoginInfo;
import com.velvevex.data.PayInfo;
import com.velvevex.data.RoleInfo;
import com.velvevex.listener.BKInf;
import com.velvevex.listener.BKListener;
import com.velvevex.listener.UserListener;
import com.velvevex.manager.AccountManager;
import com.velvevex.model.protocol.bean.LoginMessage;
import com.velvevex.model.protocol.bean.ResCertificate;
import com.velvevex.network.OnLineTimeRequest;
import com.velvevex.othersdk.LogReport;
import com.velvevex.plugin.manager.ManagerForOaid;
import com.velvevex.utils.DeviceUtil;
import com.velvevex.utils.GsonUtils;
import com.velvevex.utils.LogUtil;

/** The SDK's public face: each call goes on to the channel binding (TPSDK). */
public class VELVEVEX {
    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same stored activity and listeners.
     */
    private static final VELVEVEX INSTANCE = new VELVEVEX();
    /**
     * Null until initInterface, login or onCreate runs; each of them replaces it with the newest
     * activity.
     */
    private Activity mActivity;
    /**
     * Set only by login; wrapLoginInfo skips the game callback while it is null.
     */
    private BKInf<LoginInfo> loginListener;
    /**
     * Kept so that logout can report to the game; setUserListener hands the same listener to TPSDK
     * as well.
     */
    private UserListener userListener;

    public static VELVEVEX getInstance() {
        return INSTANCE;
    }

    public void openLog(boolean open) {
        LogUtil.isDebug = open;
    }

    public String getOaid() {
        return ManagerForOaid.getOaid();
    }

    /** The game's activity last handed to the SDK. */
    public Context getContext() {
        // Returns null if none of initInterface, login or onCreate has been called yet.
        return mActivity;
    }

    public void initInterface(Activity activity, BKListener listener) {
        mActivity = activity;
        TPSDK.getInstatnce().FgInit(activity, listener);
    }

    public void login(Activity activity, BKInf<LoginInfo> listener) {
        mActivity = activity;
        loginListener = listener;
        TPSDK.getInstatnce().FgLogin(activity, listener);
    }

    /** Hands the logged-in account (AccountManager) to the game's login listener. */
    public void wrapLoginInfo() {
        // Precondition: AccountManager.setLoginMessage must have stored an account first, because
        // getLoginMessage returns a static field and the getters below would throw on null.
        LoginMessage message = AccountManager.getLoginMessage();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUid(message.getUid());
        loginInfo.setGametoken(message.getGametoken());
        loginInfo.setSessid(message.getSessid());
        loginInfo.setTime(message.getTime());
        // The login event is reported even when no login listener is set.
        LogReport.getInstance().startLog(DeviceUtil.getInstance(), message.getUname(), "0", "login", "1", "login");
        if (loginListener != null) {
            loginListener.onSuccess(loginInfo, "登录成功");
        }
    }

    public void logout() {
        OnLineTimeRequest.get().cancle();
        // Reported before the reset below, because endLog is passed AppConstants.uid, which the
        // next lines clear.
        LogReport.getInstance().endLog(DeviceUtil.getInstance(), AppConstants.uid, AppConstants.userName, AppConstants.time,
                AppConstants.ver_id, "logout", "1", "logout");
        // Only uid and Token are cleared; userName, time and Sessid keep the old account's values
        // until the next setLoginMessage.
        AppConstants.uid = "";
        AppConstants.Token = "";
        // Uses the last stored activity, which is null if none was ever handed in.
        TPSDK.getInstatnce().logoff(mActivity);
        if (userListener != null) {
            userListener.onLogout("1");
        }
    }

    public void setUserListener(UserListener listener) {
        userListener = listener;
        TPSDK.getInstatnce().setUserListener(listener);
    }

    public void upRoleData(Context context, RoleInfo roleInfo) {
        // The role is turned into JSON only for the debug log; TPSDK receives the object itself.
        LogUtil.d("upRoleData " + GsonUtils.getInstance().toJson(roleInfo));
        TPSDK.getInstatnce().setExtData(context, roleInfo);
    }

    public void payment(Activity activity, PayInfo payInfo, BKListener listener) {
        TPSDK.getInstatnce().FgPay(activity, payInfo, listener);
    }

    public void getCertificateData(Context context, BKInf<ResCertificate> listener) {
        TPSDK.getInstatnce().fgGetCertificateData(context, listener);
    }

    public boolean exit(Activity activity, BKListener listener) {
        return TPSDK.getInstatnce().exit(activity, listener);
    }

    public void onCreate(Activity activity) {
        // Refreshes the stored activity so that later logout and getContext calls use the
        // recreated one.
        mActivity = activity;
        TPSDK.getInstatnce().onCreate(activity);
    }

    public void onStart(Activity activity) {
        TPSDK.getInstatnce().onStart(activity);
    }

    public void onRestart(Activity activity) {
        TPSDK.getInstatnce().onRestart(activity);
    }

    public void onResume(Activity activity) {
        TPSDK.getInstatnce().onResume(activity);
    }

    public void onPause(Activity activity) {
        TPSDK.getInstatnce().onPause(activity);
    }

    public void onStop(Activity activity) {
        TPSDK.getInstatnce().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        TPSDK.getInstatnce().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        TPSDK.getInstatnce().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        TPSDK.getInstatnce().onNewIntent(intent);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        TPSDK.getInstatnce().onKeyDown(keyCode, event);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TPSDK.getInstatnce().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TPSDK.getInstatnce().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
