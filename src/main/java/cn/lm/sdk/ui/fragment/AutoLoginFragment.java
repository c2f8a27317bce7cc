/*
 * Logs the saved session's account back in after a three-second pause, showing its username
 * meanwhile, and lets the user switch to the account login screen instead. processLogic falls back
 * to LoginFragment when CallbackResultService.mSession lacks a username or password. Otherwise it
 * starts a CountDownTimer whose finish passes the session credentials to the presenter's login.
 * The timer reads the shared static session only when it fires, so the change-account handler
 * cancels it before clearing that session. Login success reports the result and finishes the
 * activity, while real-name or bind-phone requests open those screens.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.bindphone.BindPhoneFragment;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ToastUitl;

/**
 * 免密登录界面
 */
public class AutoLoginFragment extends BaseFragment implements LoginContract.View {
    private TextView username, changeAccount;
    private Dialog dialog;
    /**
     * Set only through setPresenter; the timer's onFinish and showLoginSuccess both call into it.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Created only when a complete session exists, so it stays null on the fallback path.
     */
    private CountDownTimer countDownTimer;
    private boolean isSwitched;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        username = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_username"));
        changeAccount = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_change_account"));
    }

    @Override
    protected void setListener() {
        changeAccount.setOnClickListener(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_login_auto");
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        new LoginPresenter(this).start();
    }

    @Override
    protected void processLogic() {
        // A session with a username but an empty password, or no session at all, skips auto-login
        // entirely.
        if (CallbackResultService.mSession == null || TextUtils.isEmpty(CallbackResultService.mSession.userName)
                || TextUtils.isEmpty(CallbackResultService.mSession.password)) {
            mFragmentCallBack.jump(LoginFragment.class, null);
        } else {
            username.setText(CallbackResultService.mSession.userName);
            // A 3000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters,
            // three seconds after start.
            countDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The username and password are read from mSession when the timer fires, not
                    // when it was created; 6 is passed as it stands.
                    mPresenter.login(6, CallbackResultService.mSession.userName, CallbackResultService.mSession.password);
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A screen left before the countdown ends logs nothing in; a new view starts a new countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onSingleClick(View v) {
        if (changeAccount == v) {
            // Cancelling first keeps onFinish from running after the session below is set to null,
            // which would dereference it.
            countDownTimer.cancel();
            // Clears the shared login flag and session before autoLoadUser runs, so that call sees
            // no current session.
            CallbackResultService.isLogin = false;
            CallbackResultService.mSession = null;
            CallbackResultService.autoLoadUser(mActivity);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
            // The log call with code 1 is made after the jump is requested.
            LoginActivity.recordLog(mActivity, 1);
        }
    }

    @Override
    public void showLastAccount(String userName, String passwod) {

    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showLoading(String msg) {
        if (dialog == null) {
            // A dialog that already exists is shown again with its first message; msg is used only
            // on creation.
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block drops the dialog even if dismiss fails, so the next showLoading
            // builds a new one.
            dialog = null;
        }
    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showLoginSwitch(int type) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }


    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // Always passes from_type 0, whatever isRegister is.
        bundle.putInt("from_type", 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void selectRegisterMethod(int type) {
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showHistoryAccount(String username, String pwd) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showFastRegisterAccount(String[] fastRegisterAccount) {

    }

    @Override
    public void showBindPhonePop() {
        // The bind-phone screen is opened with no arguments.
        mFragmentCallBack.jump(BindPhoneFragment.class, null);

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {

    }

    @Override
    public void showLoginSuccess() {
        // The login result is reported first; finish is skipped if the fragment has already left
        // its activity.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
