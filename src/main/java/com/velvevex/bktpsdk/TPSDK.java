/*
 * Defines the contract a platform SDK adapter implements: init, login, account switching, payment,
 * role data, exit and certificate lookup, plus forwarding of Activity lifecycle, key, intent and
 * permission events. Callers get one shared adapter through getInstatnce, which creates it lazily
 * with TPSDKFactory.createSDK and caches it statically. A few members have overridable defaults:
 * logoff delegates to switchAccount, FgOpenProcotol is true, and the splash hooks return an empty
 * name and a time of 1000.
 */
package com.velvevex.bktpsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.velvevex.data.LoginInfo;
import com.velvevex.data.PayInfo;
import com.velvevex.data.RoleInfo;
import com.velvevex.listener.BKInf;
import com.velvevex.listener.BKListener;
import com.velvevex.listener.UserListener;
import com.velvevex.model.protocol.bean.ResCertificate;

public abstract class TPSDK {
    /**
     * volatile makes the fully built instance visible to other threads once the double-checked
     * lock in getInstatnce publishes it.
     */
    private static volatile TPSDK mRhysdk;

    public abstract void fgApplicationInit(Context context);

    public abstract void FgInit(Context context, BKListener bkListener);

    public abstract void setUserListener(UserListener userListener);

    public abstract void FgLogin(Activity act, BKInf<LoginInfo> bkInf);

    /**
     * The default logoff only performs switchAccount; act is not used.
     */
    public void logoff(Activity act){
        switchAccount();
     }

    public abstract void switchAccount();

    public abstract void FgPay(Activity act, PayInfo payInfo, BKListener bkListener);

    public abstract void setExtData(Context context, RoleInfo roleInfo);

    public abstract boolean exit(Activity act, BKListener bkListener);

    public abstract void fgGetCertificateData(Context context, BKInf<ResCertificate> bkInf);

    public abstract void onCreate(Activity activity) ;

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    public abstract void onKeyDown(int keyCode, KeyEvent event);

    public abstract void onNewIntent(Intent intent);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public static TPSDK getInstatnce() {
        // The outer check avoids locking after the first creation; the inner check, under the
        // class lock, stops two threads that both saw null from creating two adapters.
        if (null == mRhysdk) {
            synchronized (TPSDK.class) {
                if (null == mRhysdk) {
                    mRhysdk = TPSDKFactory.createSDK();
                }
            }
        }
        return mRhysdk;
    }

    public abstract void onRestart(Activity activity);

    public boolean FgOpenProcotol() {
        return true;
    }

    public String getSplashName(Context context) {
        return "";
    }

    public int getSplashTime(Context context) {
        return 1000;
    }

    public void agreeProcotol(Activity act, boolean isAgree) {
    }
}
