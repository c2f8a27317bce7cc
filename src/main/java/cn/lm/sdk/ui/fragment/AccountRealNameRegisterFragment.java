/*
 * Shows an account registration form that also asks for a real name and ID number, prefilled with
 * a generated username and, when the init config allows, a generated password. The BaseFragment
 * hooks set the layout, look up the views, attach click listeners and fill the fields. Taps reach
 * onSingleClick, which either submits the form to the LoginContract presenter or jumps to the
 * account login or phone real-name registration screens. The presenter answers through the
 * LoginContract.View callbacks, most of which are empty here. Only the toast, loading dialog,
 * screenshot and login-success callbacks act, and success reports the result and closes the host
 * activity.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.util.AllCapTransformationMethod;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ScreenShotUtils;
import cn.lm.sdk.util.ToastUitl;
import cn.lm.sdk.util.Utils;

import fusion.lm.communal.utils.various.LmGameLogger;

public class AccountRealNameRegisterFragment extends BaseFragment implements LoginContract.View {
    private EditText userName;
    private EditText password;
    private Button registerBtn;
    private Button loginBtn;
    private TextView phoneRealNameRegister;
    private EditText realName;
    private EditText idNumber;
    /**
     * Assigned only in setPresenter, yet the register tap and showLoginSuccess dereference it, so
     * a presenter must be set before either runs.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Progress dialog shared by showLoading and dismissLoading; it is null whenever no dialog has
     * been created since the last dismiss.
     */
    private Dialog dialog;
    private CheckBox acceptAgreement;
    private TextView agreement;
    private TextView help;
    /**
     * currClickTime stamps the last register tap for the one-second guard in onSingleClick; its
     * start value of 0 lets the first tap through.
     */
    private long currClickTime = 0, currClickTime2 = 0;

    public static AccountRealNameRegisterFragment getInstance() {
        return new AccountRealNameRegisterFragment();
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_account_name_username"));
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_password"));
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_id_number"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_register"));
        loginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_login"));
        phoneRealNameRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_phone_register"));
    }

    @Override
    protected void setListener() {
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        phoneRealNameRegister.setOnClickListener(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_register_real_name_account");
    }

    @Override
    protected void processLogic() {
        userName.setTransformationMethod(new AllCapTransformationMethod());
        userName.setText(Utils.getRandomUserNameOrPassword());
        // When initResult is null neither branch runs, so the password field stays empty and the
        // phone link keeps whatever visibility the layout gives it.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1) {
            password.setText(Utils.getRandomUserNameOrPassword());
        }
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getPhoneLoginCfg() == 1) {
            phoneRealNameRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach builds and starts a fresh LoginPresenter with this fragment as its view.
        new LoginPresenter(this).start();
    }

    @Override
    protected void onFastClick(View view) {

    }

    @Override
    public boolean onBackPressed() {
        // With more than one fragment in the manager the default back handling runs; with one or
        // none the user is sent to LoginFragment and the press is consumed; with no activity or no
        // fragment list this fragment finishes itself.
        if (mActivity != null && mActivity.getSupportFragmentManager().getFragments() != null) {
            int size = mActivity.getSupportFragmentManager().getFragments().size();
            LmGameLogger.d("getFragments size==" + size);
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
        if (registerBtn == view) {
            long currClickTime2 = System.currentTimeMillis(); //记录当前时间
            // Every tap refreshes the stamp, even an ignored one: taps at 0 ms, 700 ms and 1500 ms
            // submit only the first, because each later tap falls under 1000 ms from the one
            // before it.
            if (currClickTime2 - currClickTime < 1000) { //判断当前时间 与 上次记录时间 是否小于指定时间
                currClickTime = currClickTime2;
                return;
            }
            currClickTime = currClickTime2;
            // Username and password go out as typed, while real name and ID number are trimmed;
            // the 4 and the true flag are passed as they stand.
            mPresenter.accountRealNameRegister(4, userName.getText().toString(), password.getText().toString(),realName.getText().toString().trim(),idNumber.getText().toString().trim(), true);
        }  else if (loginBtn == view) {
            // Each jump is preceded by a recordLog call with its own code, 1 here and 4 for the
            // phone path.
            LoginActivity.recordLog(mActivity, 1);
            //跳转账号登录界面
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        }
        else if (phoneRealNameRegister == view) {
            LoginActivity.recordLog(mActivity, 4);
            mFragmentCallBack.jump(PhoneRealNameRegisterFragment.class, null);
        }
    }


    //  公共接口实现
    @Override
    public void showLoginSuccess() {
        // The result is reported before the activity is finished, and finish is skipped when the
        // fragment is no longer attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showLoading(String msg) {
        // An existing dialog is reused, so a later msg is ignored until dismissLoading has cleared
        // the field.
        if (dialog == null) {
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
            // Clearing the field in finally makes the next showLoading build a new dialog, even if
            // dismiss threw.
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
    public void showLastAccount(String userName, String passwod) {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showRealNamePop(boolean isRegister) {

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
            // The file name is the time in whole seconds, so 1700000000123 ms becomes
            // "1700000000"; any capture or save failure is printed and dropped.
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

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {

    }
}
