/*
 * Shows the plain account registration form: a generated username, an optional generated password,
 * and links to phone login or registration, help, account login and a button that clears the
 * username. Taps go through onSingleClick, where the register button, held back against repeat
 * taps within a second, hands the trimmed fields to the LoginContract presenter. The presenter
 * answers through the View callbacks. Real-name and bind-phone requests jump to those screens with
 * the fragment callback. Login success and both completion callbacks report the result and then
 * close the host activity. The loading dialog is created lazily and dropped on every dismiss.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.HelpDialog;
import cn.lm.sdk.ui.bindphone.BindPhoneFragment;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.util.AllCapTransformationMethod;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ScreenShotUtils;
import cn.lm.sdk.util.ToastUitl;
import cn.lm.sdk.util.Utils;

import fusion.lm.communal.utils.various.LmGameLogger;

/**
 * 账号注册界面
 */
public class AccountRegisterFragment extends BaseFragment implements LoginContract.View {
    private EditText userName;
    private EditText password;
    private Button registerBtn;
    private TextView loginBtn;
    private TextView phoneRegister, help;
    /**
     * Assigned only in setPresenter; the register tap and every completion callback dereference
     * it.
     */
    private LoginContract.Presenter mPresenter;
    private Dialog dialog;
    private ImageView clear;
    /**
     * Time of the last register tap in milliseconds; 0 at first, so the first tap always passes
     * the guard.
     */
    private long currClickTime = 0;

    public static AccountRegisterFragment newInstance() {
        return new AccountRegisterFragment();
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_username"));
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_password"));
        phoneRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_account_login"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_help"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_register"));
        loginBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "tv_pb_jump_login_phone"));
        clear = (ImageView) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_clear"));
    }

    @Override
    protected void setListener() {
        phoneRegister.setOnClickListener(this);
        help.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_register_account");
    }

    @Override
    protected void processLogic() {
        // The generated username replaces whatever the field held; a password is generated only
        // when initResult exists and its config value is 1.
        userName.setText(Utils.getRandomUserNameOrPassword());
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1) {
            password.setText(Utils.getRandomUserNameOrPassword());
        }
        // Without initResult the phone link is left as the layout sets it.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getPhoneLoginCfg() == 1) {
            phoneRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach creates and starts a new LoginPresenter bound to this view.
        new LoginPresenter(this).start();
    }

    @Override
    protected void onFastClick(View view) {

    }

    @Override
    public boolean onBackPressed() {
        // More than one fragment means the default back handling applies; a lone fragment sends
        // the user to LoginFragment and consumes the press; no activity or fragment list finishes
        // this fragment.
        if (mActivity != null && mActivity.getSupportFragmentManager().getFragments() != null) {
            int size = mActivity.getSupportFragmentManager().getFragments().size();
            LmGameLogger.d("size==" + size);
            if (size > 1)
                return super.onBackPressed();
            else {
                mFragmentCallBack.jump(LoginFragment.class, null);
                return true;
            }
        } else {
            finishFragment();
            return true;
        }
    }

    @Override
    protected void onSingleClick(View view) {
        if (phoneRegister == view) {
            LoginActivity.recordLog(mActivity, 4);
            // The shared isAutoPhoneLogin flag picks the destination: PhoneLoginAuthFragment when
            // set, PhoneRegisterFragment otherwise.
            if (CallbackResultService.isAutoPhoneLogin) {
                mFragmentCallBack.jump(PhoneLoginAuthFragment.class, null);
            } else {
                mFragmentCallBack.jump(PhoneRegisterFragment.class, null);
            }
        }else if (help == view) {
            LoginActivity.recordLog(mActivity, 6);
            new HelpDialog(mActivity).show();
        } else if (registerBtn == view) {
            long currClickTime2 = System.currentTimeMillis(); //记录当前时间
            // The stamp moves on every tap, ignored or not: taps at 0, 600 and 1300 ms submit
            // once, because 600 and 700 are each under 1000.
            if (currClickTime2 - currClickTime < 1000) { //判断当前时间 与 上次记录时间 是否小于指定时间
                currClickTime = currClickTime2;
                return;
            }
            currClickTime = currClickTime2;
            // Both fields are trimmed before submitting; 1, 0 and true are passed through as they
            // stand.
            mPresenter.accoutRegister(1, 0, userName.getText().toString().trim(), password.getText().toString().trim(), true);
        }  else if (loginBtn == view) {
            LoginActivity.recordLog(mActivity, 1);
            //跳转账号登录界面
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        } else if (clear == view) {
            // Only the username is cleared; the password field keeps its text.
            userName.setText("");
        }
    }


    //  公共接口实现
    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // from_type is 1 when isRegister is true, otherwise 0.
        bundle.putInt("from_type", isRegister ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }


    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showLoading(String msg) {
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        // If a dialog already exists, its old message stays and msg is unused.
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
            // Nulling in finally forces the next showLoading to create a fresh dialog even when
            // dismiss throws.
            dialog = null;
        }
    }


    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showBindPhonePop() {
        // The bind-phone screen is opened with no arguments.
        mFragmentCallBack.jump(BindPhoneFragment.class, null);

    }

    @Override
    public void completeBindPhone() {
        // Reporting comes before finishing, and finish only runs while the fragment still has an
        // activity.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void completeRealName() {
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoginSuccess() {
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showLastAccount(String userName, String passwod) {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showCodeCountdown() {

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
        try {
            // Names the saved image by seconds since the epoch, so two captures within one second
            // get the same name; errors are printed and swallowed.
            long time = System.currentTimeMillis() / 1000;
            Bitmap screenShot = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, time + "", screenShot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void selectRegisterMethod(int type) {

    }

    @Override
    public void showHistoryAccount(String username, String pwd) {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showFastRegisterAccount(String[] fastRegisterAccount) {

    }

    @Override
    public void showPopLoading() {

    }
}
