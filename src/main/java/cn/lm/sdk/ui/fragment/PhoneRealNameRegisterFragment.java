/*
 * Drives the real-name phone registration screen. It collects phone number, SMS code, real name
 * and id number and hands them to a LoginContract.Presenter, which is created in onAttach and
 * stored through setPresenter. The get-code view requests a code, the register button submits all
 * four fields behind a one-second debounce, and the login link switches to PhoneLoginFragment.
 * Among the view callbacks, login success finishes the host activity and showScreenShotSucc saves
 * a capture of the window. Most of the other callbacks are empty.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.weight.CountDownTimerButton;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ScreenShotUtils;
import cn.lm.sdk.util.ToastUitl;

/**
 * 手机实名注册
 */
public class PhoneRealNameRegisterFragment extends BaseFragment implements LoginContract.View {
    private EditText phoneNumber, code, realName, idNumber;
    private TextView getCode, phoneLogin;
    private Button phoneRegisterBtn;
    private Dialog dialog;
    private LoginContract.Presenter mPresenter;
    /**
     * Epoch milliseconds of the last register tap, used by the debounce in onSingleClick. Starting
     * at 0 lets the first tap through.
     */
    private long currClickTime = 0;
    private long currClickTime2 = 0;

    public static PhoneRealNameRegisterFragment getInstance() {
        return new PhoneRealNameRegisterFragment();
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_register_real_name_phone");
    }

    @Override
    protected void findViewById() {
        // These ids are resolved by name through ResourceUtil and must exist in the layout loaded
        // in loadViewLayout. setListener dereferences getCode, phoneRegisterBtn and phoneLogin, so
        // those three must be found first.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity,"pb_register_real_name_phone_number"));
        code =  (EditText)findViewById(ResourceUtil.getId(mActivity,"pb_register_real_name_phone_code"));
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity,"pb_register_real_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity,"pb_register_real_name_id_number"));
        getCode =  (TextView) findViewById(ResourceUtil.getId(mActivity,"pb_register_real_name_phone_get_code"));
        phoneRegisterBtn =  (Button)findViewById(ResourceUtil.getId(mActivity,"pb_register_real_name_phone_register"));
        phoneLogin =  (TextView)findViewById(ResourceUtil.getId(mActivity,"pb_register_real_name_phone_login"));
    }



    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        getCode.setOnClickListener(this);
        phoneRegisterBtn.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
    }

    @Override
    protected void onSingleClick(View v) {
        if (getCode == v){
            // The trimmed number is requested with type argument 2, the same value the plain phone
            // register screen uses.
            mPresenter.getCode(2,phoneNumber.getText().toString().trim());
        }else if (phoneRegisterBtn == v){
            long currTime = System.currentTimeMillis();
            // A tap within 1000 ms of the previous tap is dropped, and the stored time is still
            // updated. Example: taps at 2000, 2700 and 3500 give one accepted tap at 2000, because
            // each later gap is under 1000 ms from the tap before it.
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;

            // All four fields are passed as typed, without the trimming used on the other screens,
            // so surrounding spaces reach the presenter. The call uses type argument 5 and a
            // trailing true.
            mPresenter.phoneRealNameRegister(5, phoneNumber.getText().toString(), code.getText().toString(),
                    realName.getText().toString(), idNumber.getText().toString(), true);
        }else if (phoneLogin == v){
            // Log code 3 is recorded before switching, the same code the phone register screen
            // uses for this link.
            LoginActivity.recordLog(mActivity,3);
            mFragmentCallBack.jump(PhoneLoginFragment.class, null);
        }
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void selectRegisterMethod(int registerMethod) {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {

    }

    @Override
    public void showLastAccount(String phone, String password) {

    }

    @Override
    public void showHistoryAccount(String accountName, String accountPassword) {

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
        // The result is reported through the presenter before the host activity is finished. The
        // activity is finished only while the fragment is still attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showRealNamePop(boolean isRegister) {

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
        // A dialog is created only when none is held, so msg is applied only on creation. Later
        // calls re-show the existing dialog.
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
            // Clearing the field in finally means a failed dismiss still lets the next showLoading
            // create a new dialog.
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
        // Each call starts a new CountDownTimerButton on the get-code view.
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to LoginFragment and reports the event as handled.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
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
        try {
            // The file name is the current epoch time in whole seconds, so 12345678 ms gives
            // "12345". Any failure in capture or save is printed and swallowed, so the caller gets
            // no signal.
            long trime = System.currentTimeMillis() / 1000;
            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, trime + "", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // A fresh LoginPresenter is created and started on every attach.
        new LoginPresenter(this).start();
    }
}
