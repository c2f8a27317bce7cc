/*
 * Screen with two choices that sends the user onward through the fragment callback. The login
 * button records log event 3 and moves to the SMS-code phone login screen. The other-logins link
 * and the back key both move to the general login screen. The layout and both view ids are looked
 * up by name at run time, so the layout must define those ids.
 */
package cn.lm.sdk.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.util.ResourceUtil;

/**
 * 本机号码登录: with no carrier one-tap service here, it offers the SMS-code phone login or the other ways.
 */
public class PhoneLoginAuthFragment extends BaseFragment {
    private Button phoneLogin;
    private TextView otherLogin;

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_login_phone_auth");
    }

    @Override
    protected void findViewById() {
        phoneLogin = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_auth_login"));
        otherLogin = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_auth_other"));
    }

    @Override
    protected void setListener() {
        phoneLogin.setOnClickListener(this);
        otherLogin.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onSingleClick(View v) {
        // Views are matched by identity, so only the two views wired in setListener reach a
        // branch, and any other view does nothing.
        if (phoneLogin == v) {
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(PhoneLoginFragment.class, null);
        } else if (otherLogin == v) {
            mFragmentCallBack.jump(LoginFragment.class, null);
        }
    }

    @Override
    protected void onFastClick(View v) {
    }

    @Override
    public boolean onBackPressed() {
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }
}
