/*
 * Shows a non-cancelable auto-login prompt for the saved account and, unless the user switches
 * accounts, logs in with the saved token after a four-second countdown. onCreate inflates the
 * layout and binds the views before onStart fills in the name and starts the timer, so the views
 * must exist before the timer starts. When the timer finishes, the presenter reports back through
 * the LoginListener methods here. Success updates the cached data, the OAuth login and the
 * floating window. Failure opens the login box. Tapping switch account cancels the timer and opens
 * the login box at once.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class AutoLoginDialog extends BaseDialog implements View.OnClickListener, LoginListener {

    public Activity activity;
    public LoginPresenter loginPresenter; //逻辑处理
    public TextView accountNameView;
    public TextView countdownView;
    public TextView switchAccountView;
    public CountDownTimer countDownTimer;

    public AutoLoginDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    /**
     * Any exception from the base dismiss is swallowed, and the SDK login status is cleared only
     * when that dismiss did not throw.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            BrabeVelSDK.getInstance().setLoginStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化视图控件
    public final void initViews() {
        accountNameView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_automatic_user_name"));
        countdownView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_countdown"));
        switchAccountView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_switch_account"));
        switchAccountView.setOnClickListener(this);

    }

    // 初始化
    public final void initPresenter() {
        loginPresenter = new DefaultPaymentHandler(activity);
    }

    //点击事件
    public void onClick(View v) {
        // Cancelling first stops onFinish from logging in with the saved token after the user has
        // chosen to switch accounts.
        countDownTimer.cancel();
        dismiss();
        BrabeVelSDK.getInstance().loginBox();
    }

    //窗口创建
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "automatic_login_layout"));//自动登录布局
        setCancelable(false);  //不可取消
        initViews(); //初始化视图控件
        initPresenter(); //初始化
    }

    //开始
    public void onStart() {
        super.onStart();
        accountNameView.setText("账号：" + AccountPreferences.getName());
        // Ticks every 500 ms over 4000 ms, and integer division shows whole seconds left: 3600 ms
        // left displays "3s" and 900 ms displays "0s".
        countDownTimer = new CountDownTimer(4000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText((int) (millisUntilFinished / 1000) + "s");
            }
            @Override
            public void onFinish() { //完成
                loginPresenter = new DefaultPaymentHandler(activity);
                loginPresenter.login(AccountPreferences.getToken(), AutoLoginDialog.this);
                dismiss();
            }
        }.start();
    }

    //取消
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    //显示
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccess(UserDataBean bean) {

        //更换本地角色信息
        BrabeVelSDK.getInstance().modifyCacheInformation(bean);
        //登录本地oauth
        BrabeVelSDK.getInstance().loginOauthToken(bean);
        // 关闭窗口
        dismiss();
        //显示悬浮窗
        BrabeVelSDK.getInstance().showFloatWindows();

        //登录后弹窗配置
        if (BrabeVelSDK.getInstance().popupConfigBean != null && BrabeVelSDK.getInstance().popupConfigBean.getAfter_login() != null) {
            BrabeVelSDK.getInstance().checkPopup("after_login", BrabeVelSDK.getInstance().popupConfigBean.getAfter_login(), null);
        }

    }

    /**
     * 登录失败
     *
     * @param errorCode 错误码
     */
    @Override
    public void onLoginError(int errorCode) {
        //清除 token
        if (errorCode == 1101 || errorCode == 1102 || errorCode == 1103) {
            AccountPreferences.setToken("");
            AccountPreferences.setRandomAccount("");
        }

        BrabeVelSDK.getInstance().loginBox();
    }
}
