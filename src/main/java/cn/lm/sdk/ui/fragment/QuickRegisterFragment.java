/*
 * Quick-registration screen: it fills the username with a random value, and also the password when
 * the init config's regAutoPwdCfg is 1. The register button sends the trimmed fields to the
 * LoginContract presenter created in onAttach. The presenter then drives the screen through the
 * View callbacks implemented here: the loading dialog, toasts, jumps to the bind-phone or
 * real-name screens, and finishing the activity once login completes. Many of the other View
 * callbacks are left empty.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.PermissionFragment;
import cn.lm.sdk.ui.bindphone.BindPhoneFragment;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.util.AllCapTransformationMethod;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ScreenShotUtils;
import cn.lm.sdk.util.ToastUitl;
import cn.lm.sdk.util.Utils;

import fusion.lm.communal.utils.various.LmGameLogger;

public class QuickRegisterFragment extends BaseFragment implements LoginContract.View {

    // 快速注册账号
    private EditText userName;
    private EditText password;
    private Button registerBtn;
    private TextView loginBtn;
    /**
     * Assigned only in setPresenter; the presenter built in onAttach is given this view.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * One progress dialog, reused across showLoading calls until dismissLoading clears it.
     */
    private Dialog dialog = null;

    public static QuickRegisterFragment getInstance(){
        return new QuickRegisterFragment();
    }

    private void pullOnPermissionTips() {
        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                requestPermissions(
                        new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                        false,
                        new PermissionFragment.PermissionListener() {
                            @Override public void onPermissionDenied() {
                                LmGameLogger.d("fusion_lm_sdk", "onPermissionDenied");
                                mPresenter.accoutRegister( 1, 1,
                                        userName.getText().toString().trim(),
                                        password.getText().toString().trim(), true);
                            }

                            @Override public void onPermissionGranted() {
                                LmGameLogger.d("fusionlm_sdk", "onPermissionGranted");
                                mPresenter.accoutRegister( 1, 1,
                                        userName.getText().toString().trim(),
                                        password.getText().toString().trim(), true);
                            }
                        });
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_fast_register_account");
    }

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_username"));
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_password"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_register"));
        loginBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_login"));
    }

    @Override
    protected void processLogic() {
        userName.setTransformationMethod(new AllCapTransformationMethod());
        // The username is generated rather than typed; making it unfocusable keeps the random
        // value from Utils as the one that gets registered.
        userName.setFocusable(false);
        userName.setText(Utils.getRandomUserNameOrPassword());
        // The password is prefilled and locked only when init has produced a result and its
        // regAutoPwdCfg is 1; otherwise the user types it.
        if(CallbackResultService.initResult!=null && CallbackResultService.initResult.getRegAutoPwdCfg()==1){
            password.setText(Utils.getRandomUserNameOrPassword());
            password.setFocusable(false);
        }
    }

    @Override
    protected void setListener() {
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void onSingleClick(View v) {
        // The view that was clicked is matched by identity against the stored buttons.
        if(loginBtn == v){
            // Records the event through LoginActivity, then switches to the account login screen.
            LoginActivity.recordLog(mActivity,1);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        }else if(registerBtn == v){
            // Both fields are trimmed, so leading and trailing spaces never reach the presenter.
            mPresenter.accoutRegister( 1, 1, userName.getText().toString().trim(), password.getText().toString().trim(), true);
        }
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void showFastRegisterAccount(String[] accounts) {

    }

    @Override
    public void showHistoryAccount(String account, String pwd) {

    }

    @Override
    public void selectRegisterMethod(int type) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showLastAccount(String phone, String pwd) {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showBindPhonePop() {
        // Opens the bind-phone screen with no arguments.
        mFragmentCallBack.jump(BindPhoneFragment.class, null);
    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle=new Bundle();
        // from_type is 1 for a registration and 0 otherwise; RealNameFragment reads it into
        // realNameType and passes it to submitRealName. No from_page is set, so RealNameFragment
        // reports the login result when it completes.
        bundle.putInt("from_type",isRegister?1:0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showLoginSuccess() {
        // Reports the login result before closing the screen; getActivity() is null once the
        // fragment is detached, hence the check.
        mPresenter.callBackLoginResult();
        if (getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void setLoginEnabled(boolean isOpen) {

    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity,msg);
    }

    @Override
    public void showLoading(String msg) {
        // Created with the first message only; later calls made while the dialog exists reuse it
        // and ignore msg.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showLoginSwitch(int showType) {

    }

    @Override
    public void showScreenShotSucc() {
        try {
            // Named by whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000",
            // so two captures within one second get the same name.
            String fileName = System.currentTimeMillis() / 1000 + "";
            Bitmap bmp = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, fileName, bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void completeRealName() {
        // Same ending as a login success: report the result, then finish the host activity.
        mPresenter.callBackLoginResult();
        if (getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void completeBindPhone() {
        // Same ending as a login success: report the result, then finish the host activity.
        mPresenter.callBackLoginResult();
        if (getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void setLoginSwitchLimit(boolean isOn) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The dialog is cleared even if dismiss throws, so the next showLoading builds a new
            // dialog with its own message.
            dialog = null;
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds and starts a new presenter each time the fragment attaches, passing this view to
        // it.
        new LoginPresenter(this).start();
    }

    @Override
    public boolean onBackPressed() {
        // Back always returns to LoginFragment, and returning true marks the press as handled.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }
}
