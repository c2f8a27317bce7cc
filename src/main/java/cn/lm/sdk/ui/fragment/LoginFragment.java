/*
 * First choice of login method. Each button records its entry with recordLog and switches
 * LoginActivity to the matching screen, or opens the help dialog. The phone entry depends on
 * CallbackResultService.isAutoPhoneLogin, and the register entry on the platform's regUiCfg. This
 * screen has no back handling of its own, so back here cancels the login.
 */
package cn.lm.sdk.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.HelpDialog;
import cn.lm.sdk.util.ResourceUtil;

/**
 * 登录方式选择: account login, phone login, quick register, register, help.
 */
public class LoginFragment extends BaseFragment {
    private Button accountLogin, phoneLogin, quickRegister, register;
    private TextView help;

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_login");
    }

    @Override
    protected void findViewById() {
        accountLogin = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_account"));
        phoneLogin = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone"));
        quickRegister = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_quick_register"));
        register = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_register"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_help"));
    }

    @Override
    protected void setListener() {
        accountLogin.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        quickRegister.setOnClickListener(this);
        register.setOnClickListener(this);
        help.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onSingleClick(View v) {
        if (accountLogin == v) {
            LoginActivity.recordLog(mActivity, 1);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        } else if (phoneLogin == v) {
            LoginActivity.recordLog(mActivity, 3);
            // With isAutoPhoneLogin set, the phone entry opens PhoneLoginAuthFragment, otherwise
            // PhoneLoginFragment; both are logged as code 3.
            mFragmentCallBack.jump(CallbackResultService.isAutoPhoneLogin ? PhoneLoginAuthFragment.class : PhoneLoginFragment.class, null);
        } else if (quickRegister == v) {
            LoginActivity.recordLog(mActivity, 2);
            // Quick register shares code 2 with register, so the log does not tell them apart.
            mFragmentCallBack.jump(QuickRegisterFragment.class, null);
        } else if (register == v) {
            LoginActivity.recordLog(mActivity, 2);
            // regUiCfg 1: register with the real name at once.
            if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegUiCfg() == 1) {
                // initResult is null until the init answer arrives, and then the plain register
                // screen is used; a regUiCfg of 0 or 2 also leads there.
                mFragmentCallBack.jump(AccountRealNameRegisterFragment.class, null);
            } else {
                mFragmentCallBack.jump(AccountRegisterFragment.class, null);
            }
        } else if (help == v) {
            LoginActivity.recordLog(mActivity, 6);
            new HelpDialog(mActivity).show();
        }
    }

    /**
     * Taps within 500 ms of the previous one are ignored, so a double tap opens one screen, not
     * two.
     */
    @Override
    protected void onFastClick(View v) {
    }
}
