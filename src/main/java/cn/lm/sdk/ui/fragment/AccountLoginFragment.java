/*
 * Account-and-password login screen. The login button sends type 1 through LoginPresenter, whose
 * answer leads to the real-name screen, the bind-phone screen or finishing with success. The other
 * entries switch to register or phone login, or open help, each logged with its recordLog code.
 * The fields start with the session LoginActivity loaded from preferences, if any.
 */
package cn.lm.sdk.ui.fragment;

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
import cn.lm.sdk.ui.bindphone.BindPhoneFragment;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.util.ResourceUtil;

/**
 * 账号登录: name and password (the last account prefilled) → login.
 */
public class AccountLoginFragment extends BaseFragment implements LoginContract.View {
    private EditText userName, password;
    private Button loginBtn;
    private TextView register, phoneLogin, help;
    private LoginContract.Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Building the presenter here sets mPresenter before any click can reach onSingleClick.
        new LoginPresenter(this).start();
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_login_account");
    }

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_username"));
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_password"));
        loginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_login"));
        register = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_register"));
        phoneLogin = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_phone_login"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_help"));
    }

    @Override
    protected void setListener() {
        loginBtn.setOnClickListener(this);
        register.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        help.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // mSession is null when no account has been saved, and then the fields stay empty.
        if (CallbackResultService.mSession != null) {
            userName.setText(CallbackResultService.mSession.userName);
            password.setText(CallbackResultService.mSession.password);
        }
    }

    @Override
    protected void onSingleClick(View v) {
        if (loginBtn == v) {
            // Type 1 is the account login; the presenter shows a toast and sends nothing when
            // either trimmed field is empty.
            mPresenter.login(1, userName.getText().toString().trim(), password.getText().toString().trim());
        } else if (register == v) {
            LoginActivity.recordLog(mActivity, 2);
            mFragmentCallBack.jump(AccountRegisterFragment.class, null);
        } else if (phoneLogin == v) {
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(PhoneLoginFragment.class, null);
        } else if (help == v) {
            LoginActivity.recordLog(mActivity, 6);
            new HelpDialog(mActivity).show();
        }
    }

    @Override
    protected void onFastClick(View v) {
    }

    @Override
    public boolean onBackPressed() {
        // Back returns to the login method choice instead of letting LoginActivity cancel the
        // login.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoginSuccess() {
        // Reports uid, token and name from the saved session to the fusion layer, then closes the
        // account screens.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // from_type 1 marks a registration and 0 a login; this screen's own login reaches here
        // with false, so it sends 0.
        bundle.putInt("from_type", isRegister ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showBindPhonePop() {
        mFragmentCallBack.jump(BindPhoneFragment.class, null);
    }
}
