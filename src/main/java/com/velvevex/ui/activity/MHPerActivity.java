/*
 * Shows an optional splash image, settles protocol consent, fetches SDK config, then launches the
 * activity named in this activity's "mainAct" meta-data after the splash delay. On a first run
 * with the SDK's protocol flag on, a consent dialog must be accepted first. Otherwise consent is
 * recorded at once and OAID is set up before the config request. Either outcome of the config
 * request moves on, so a failed request only leaves AppConstants.agree and useragree unset. The
 * "first_login" preference, set on acceptance, keeps later starts on the automatic path.
 */
package com.velvevex.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.velvevex.bktpsdk.TPSDK;
import com.velvevex.common.base.BaseActivity;
import com.velvevex.common.network.request.HttpRequestClient;
import com.velvevex.constants.AppConstants;
import com.velvevex.model.protocol.bean.ConfigMsg;
import com.velvevex.model.protocol.params.NoDataParams;
import com.velvevex.plugin.manager.ManagerForOaid;
import com.velvevex.utils.PermissionUtil;
import com.velvevex.utils.SharedPreferenceUtil;
import com.velvevex.view.PermissionDialog;
import com.velvevex.view.TextTipDialog;

public class MHPerActivity extends BaseActivity {
    private PermissionUtil permissionUtils;
    private TextTipDialog td;

    /**
     * Filled in onCreate from this activity's manifest entry with meta-data; if the lookup fails
     * it stays null and startMainActivity launches nothing.
     */
    protected ActivityInfo info = null;
    /**
     * Used as the postDelayed delay in startMainActivity; it stays 0 when there is no splash, so
     * the main activity is posted without waiting.
     */
    private int delay =  0;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            info = getPackageManager().getActivityInfo(getComponentName(),PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The splash name doubles as a drawable resource name, and the image view is only made
        // visible when that name is non-empty.
        if(!TextUtils.isEmpty(TPSDK.getInstatnce().getSplashName(this))) {
            ImageView iv = findViewById(resourceId("bk_splash_iv", "id"));
            iv.setVisibility(View.VISIBLE);
            delay = TPSDK.getInstatnce().getSplashTime(this);
            iv.setImageDrawable(getResources().getDrawable(resourceId(TPSDK.getInstatnce().getSplashName(this),"drawable")));
        }


        // The dialog path runs only while "first_login" has never been stored as true, so once a
        // user accepts, later starts go to the else branch.
        if(TPSDK.getInstatnce().FgOpenProcotol()&&!SharedPreferenceUtil.getInstance(this).getBoolean("first_login",false)) {


            HttpRequestClient.sendOnlyPostRequest("/api/common/sdkConfig", new NoDataParams(), ConfigMsg.class,
                    new HttpRequestClient.ResultHandler<ConfigMsg>(this) {


                        @Override
                        public void onSuccess(ConfigMsg result) {

                            AppConstants.agree = result.getAgree();
                            AppConstants.useragree = result.getUseragree();

                            showPerDialog();


                        }

                        @Override
                        public void onFailure(Throwable error) {
                            showPerDialog();

                        }
                    });




        }else{

            // Here agreement and OAID setup happen before the request, whereas the dialog path
            // does them only after the user accepts.
            ManagerForOaid.init(getApplicationContext());
            TPSDK.getInstatnce().agreeProcotol(this, true);
            HttpRequestClient.sendOnlyPostRequest("/api/common/sdkConfig", new NoDataParams(), ConfigMsg.class,
                    new HttpRequestClient.ResultHandler<ConfigMsg>(MHPerActivity.this) {


                        @Override
                        public void onSuccess(ConfigMsg result) {

                            AppConstants.agree = result.getAgree();
                            AppConstants.useragree = result.getUseragree();
                            startMainActivity();



                        }

                        @Override
                        public void onFailure(Throwable error) {
                            startMainActivity();
                        }
                    });


        }

    }


    /**
     * Acceptance stores "first_login", records agreement, sets up OAID and starts the main
     * activity. Cancelling shows a tip dialog whose confirm button dismisses it and reopens this
     * dialog, so the user is led back until they accept.
     */
    private void showPerDialog(){
        PermissionDialog dialog = new PermissionDialog(this, new PermissionDialog.PListener() {
            @Override
            public void success() {
                SharedPreferenceUtil.getInstance(MHPerActivity.this).setBoolean("first_login",true);
                TPSDK.getInstatnce().agreeProcotol(MHPerActivity.this, true);
                ManagerForOaid.init(getApplicationContext());
                startMainActivity();

            }

            @Override
            public void cancel() {
                td = new TextTipDialog(MHPerActivity.this, new TextTipDialog.TListener() {
                    @Override
                    public void success() {
                        td.dismiss();

                        showPerDialog();

                    }


                });
                td.show();
            }
        });
        dialog.show();
    }



    public void startMainActivity() {
        // The Runnable reads info when it runs; delay is taken when posting, e.g. a splash time of
        // 2000 waits 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mIntent;
                if(info!=null) {
                    // The class name comes from the "mainAct" meta-data entry; if Class.forName
                    // cannot find it, the stack trace is printed and this activity is neither
                    // replaced nor finished.
                    String cls = info.metaData.getString("mainAct");//要启动的Activity类名
                    Log.e("adgdgdgdsg","startMainActivity="+cls);
                    try {
                        Class<?> clss = Class.forName(cls);
                        mIntent = new Intent(MHPerActivity.this, clss);
                        startActivity(mIntent);
                        finish();

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
        },delay);
    }


    @Override
    protected String layoutName() {
        return "bk_activity_per";
    }

    /**
     * Permission results are passed on only when permissionUtils has been set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initBugly() {



    }


}
