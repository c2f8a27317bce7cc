/*
 * Drives the phone registration screen. A phone number and SMS code go to a
 * LoginContract.Presenter, created in onAttach, while other views open the phone login screen, a
 * help dialog or the account register screen. Login success or finished real-name entry reports
 * the result through the presenter and closes the host activity. A real-name request switches to
 * RealNameFragment with a from_type flag. Back navigation depends on how many fragments the host's
 * support fragment manager holds.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.HelpDialog;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.ui.weight.CountDownTimerButton;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ToastUitl;

import fusion.lm.communal.utils.various.LmGameLogger;

/**
 * 手机注册
 */
public class PhoneRegisterFragment extends BaseFragment implements LoginContract.View {
    private EditText phoneNumber, code;
    private TextView phoneLogin, help, getCode, agreement, accountRegisterBtn;
    private Button phoneRegisterBtn;
    private Dialog dialog;
    private LoginContract.Presenter mPresenter;
    /**
     * Epoch milliseconds of the last register tap, used by the debounce in onSingleClick. Starting
     * at 0 lets the first tap through.
     */
    private long currClickTime = 0;
    private long currClickTime2 = 0;

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_register_phone");
    }

    @Override
    protected void findViewById() {
        // Ids are resolved by string name at runtime, so these names must match the layout set in
        // loadViewLayout. setListener dereferences every view except the two EditTexts.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_code"));
        phoneLogin = (TextView) findViewById(ResourceUtil.getId(mActivity, "tv_pb_register_jump_login_phone"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_help"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_get_code"));
        phoneRegisterBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_register"));
        // The view found under the agreement id is kept as accountRegisterBtn, and onSingleClick
        // opens AccountRegisterFragment when it is tapped.
        accountRegisterBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_agreement"));
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        phoneLogin.setOnClickListener(this);
        help.setOnClickListener(this);
        getCode.setOnClickListener(this);
        phoneRegisterBtn.setOnClickListener(this);
        accountRegisterBtn.setOnClickListener(this);
    }

    @Override
    protected void onSingleClick(View view) {
        if (phoneLogin == view) {
            // Log code 3 is recorded before switching to the phone login screen.
            LoginActivity.recordLog(mActivity,3);
            mFragmentCallBack.jump(PhoneLoginFragment.class, null);
        } else if (help == view) {
            LoginActivity.recordLog(mActivity,6);
            new HelpDialog(mActivity).show();
        } else if (getCode == view) {
            // The trimmed number is requested with type argument 2, matching the real-name
            // register screen.
            mPresenter.getCode(2, phoneNumber.getText().toString().trim());
        } else if (phoneRegisterBtn == view) {
            long currTime = System.currentTimeMillis();
            // A tap within 1000 ms of the previous tap is ignored and still moves the stored time
            // forward. Example: taps at 1000, 1900 and 2800 yield one registration, at 1000,
            // because each gap is 900 ms.
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;

            // Both fields are trimmed, and registration is requested with type argument 3 and a
            // trailing true.
            mPresenter.phoneRegister(3, phoneNumber.getText().toString().trim(), code.getText().toString().trim(), true);
        } else if (accountRegisterBtn == view) {
            LoginActivity.recordLog(mActivity,2);
            mFragmentCallBack.jump(AccountRegisterFragment.class, null);
        }
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {
        // Reports the result through the presenter, then finishes the host activity only while the
        // fragment is still attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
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
    public void showLoginSuccess() {
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // from_type is 1 when isRegister is true and 0 otherwise. The phone login screen always
        // sends 0.
        bundle.putInt("from_type", isRegister ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading(String msg) {
        // A dialog is built only when none is held, so msg is used only on creation. A repeated
        // call re-shows the same dialog with its old text.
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
            // The reference is cleared in finally even if dismiss throws, so the next showLoading
            // creates a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showCodeCountdown() {
        // A new CountDownTimerButton is started on the get-code view on every call.
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public boolean onBackPressed() {
        // This branch needs both a host activity and its fragment list. Otherwise the fragment is
        // closed through finishFragment.
        if (mActivity != null && mActivity.getSupportFragmentManager().getFragments() != null) {
            int size = mActivity.getSupportFragmentManager().getFragments().size();
            LmGameLogger.d("size==" + size);
            // With two or more fragments held, back is left to the base class. With one, the
            // screen switches to LoginFragment, and the event is reported as handled.
            if (size > 1) {
                return super.onBackPressed();
            } else {
                mFragmentCallBack.jump(LoginFragment.class, null);
                return true;
            }
        } else {
            finishFragment();
            return true;
        }
    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showFastRegisterAccount(String[] fastRegisterInfo) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void showLoginSwitch(int status) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new LoginPresenter is created and started each time the fragment attaches.
        new LoginPresenter(this).start();
    }
}
