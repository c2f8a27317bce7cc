/*
 * Supplies a do-nothing TPSDK. Every lifecycle hook, login, payment, account and certificate call
 * returns at once without calling back any BKInf or BKListener it receives, and exit reports
 * false. When TPSDK.getInstatnce() hands out this subclass, code driven through TPSDK runs without
 * side effects, and the inherited logoff ends in the empty switchAccount.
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

public class EmptyTPSDK extends TPSDK {
    @Override
    public void fgApplicationInit(Context context) {
    }

    @Override
    public void fgGetCertificateData(Context context, BKInf<ResCertificate> bkInf) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void setExtData(Context context, RoleInfo roleInfo) {
    }

    @Override
    public void setUserListener(UserListener userListener) {
    }

    @Override
    public void switchAccount() {
    }

    @Override
    public boolean exit(Activity activity, BKListener bkListener) {
        return false;
    }

    @Override
    public void FgInit(Context context, BKListener bkListener) {
    }

    @Override
    public void FgLogin(Activity activity, BKInf<LoginInfo> bkInf) {

    }

    @Override
    public void FgPay(Activity activity, PayInfo payInfo, BKListener bkListener) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
