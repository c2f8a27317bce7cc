/*
 * Drives the phone-number sign-in screen. It inflates a layout by resource name, resolves its
 * views by string id, and routes taps through onSingleClick either to a LoginContract.Presenter
 * or, via mFragmentCallBack.jump, to the register, account-login or help screens. A LoginPresenter
 * is created with this view in onAttach, and mPresenter is filled only through setPresenter. The
 * LoginContract.View callbacks show progress, toasts, the code countdown or the real-name screen,
 * and a successful login ends the host activity. Most other callbacks are empty here.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.HelpDialog;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.ui.weight.CountDownTimerButton;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ToastUitl;

/**
 * 手机登录
 */
public class PhoneLoginFragment extends BaseFragment implements LoginContract.View {
    private EditText phoneNumber, code;
    private TextView phoneRegister, help, getCode, forgetPassword, accountLoginBtn;
    private Button phoneFastRegister, phoneLoginBtn;
    private Dialog dialog;
    private LoginContract.Presenter mPresenter;

    /**
     * Epoch milliseconds of the last login tap, used by the one-second debounce in onSingleClick.
     * Starting at 0 lets the first tap through.
     */
    private long currClickTime = 0;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_login_phone");
    }

    @Override
    protected void findViewById() {
        // Each id is resolved at runtime from its string name, so these names must match the
        // layout set in loadViewLayout. These fields must be assigned before setListener runs, or
        // its setOnClickListener calls throw NullPointerException.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_code"));
        phoneRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "tv_pb_login_phone_register"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_help"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_get_code"));
        phoneLoginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_game_login"));
        accountLoginBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_account_login"));
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        phoneRegister.setOnClickListener(this);
        help.setOnClickListener(this);
        getCode.setOnClickListener(this);
        phoneLoginBtn.setOnClickListener(this);
        accountLoginBtn.setOnClickListener(this);
    }

    @Override
    protected void onSingleClick(View v) {
        if (phoneRegister == v) {
            // The init result picks the register screen. A registration UI config of 1 opens the
            // real-name variant, and any other value or a null init result opens the plain phone
            // register screen. Log code 4 is recorded on every path.
            if (CallbackResultService.initResult != null) {
                if (CallbackResultService.initResult.getRegUiCfg() == 1) {
                    LoginActivity.recordLog(mActivity,4);
                    mFragmentCallBack.jump(PhoneRealNameRegisterFragment.class, null);
                } else {
                    LoginActivity.recordLog(mActivity,4);
                    mFragmentCallBack.jump(PhoneRegisterFragment.class, null);
                }
            }else{
                LoginActivity.recordLog(mActivity,4);
                mFragmentCallBack.jump(PhoneRegisterFragment.class, null);
            }
        } else if (help == v) {
            LoginActivity.recordLog(mActivity,6);
            new HelpDialog(mActivity).show();
        } else if (getCode == v) {
            // The trimmed number goes to the presenter with type argument 1, while both register
            // screens pass 2. No check on the number happens here.
            mPresenter.getCode(1, phoneNumber.getText().toString().trim());
        } else if (phoneLoginBtn == v) {
            long currTime = System.currentTimeMillis();
            // A tap within 1000 ms of the previous tap is dropped, and the timestamp is still
            // refreshed, so steady tapping keeps being ignored. Example: a tap at 5000 passes, a
            // tap at 5600 is dropped and stores 5600, a tap at 6400 is also dropped because 800 <
            // 1000, and only a tap at 7400 or later passes.
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;

            // Both fields are trimmed before the presenter runs the phone login with type argument
            // 2.
            mPresenter.phoneLogin(2, phoneNumber.getText().toString().trim(), code.getText().toString().trim());
        } else if (accountLoginBtn == v) {
            LoginActivity.recordLog(mActivity,1);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        }
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void showLastAccount(String phone, String password) {

    }

    @Override
    public void showHistoryAccount(String accountName, String accountPassword) {

    }

    @Override
    public void selectRegisterMethod(int registerMethod) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported through the presenter before the host activity is finished. The
        // null check skips finishing once the fragment is no longer attached, because getActivity
        // then returns null.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void showLoginSwitch(int status) {

    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // from_type is always 0 here and isRegister is ignored, unlike the phone register screen,
        // which passes 1 when isRegister is true.
        bundle.putInt("from_type", 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void completeRealName() {
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // This is the only assignment of mPresenter. Every click handler and success callback
        // dereferences it.
        mPresenter = presenter;
    }

    @Override
    public void showLoading(String msg) {
        // A dialog is built only when none is held, so msg takes effect only on creation. A second
        // call while a dialog is held re-shows it with its old text.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reference is cleared in finally, even if dismiss throws, so the next showLoading
            // builds a fresh dialog with its new message.
            dialog = null;
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void showCodeCountdown() {
        // A new CountDownTimerButton is started on the get-code view on every call.
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showFastRegisterAccount(String[] fastRegisterInfo) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new LoginPresenter is created and started each time the fragment attaches.
        new LoginPresenter(this).start();
    }

    @Override
    public boolean onBackPressed() {
        // Back always switches to LoginFragment and reports the event as handled.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }
}
