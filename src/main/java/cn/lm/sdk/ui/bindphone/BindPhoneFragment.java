/*
 * Binds a phone to the account that just logged in. The code button asks the presenter for an SMS
 * of type 3, and the bind button sends the phone and the code. Either a successful bind or skip
 * reports the login to the fusion layer and closes LoginActivity. The presenter is created in
 * onAttach and sets itself on this view through setPresenter, before the view is built.
 */
package cn.lm.sdk.ui.bindphone;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.fragment.LoginContract;
import cn.lm.sdk.ui.fragment.LoginPresenter;
import cn.lm.sdk.ui.weight.CountDownTimerButton;
import cn.lm.sdk.util.ResourceUtil;

/**
 * 绑定手机: phone + SMS code → bindPhone; skip ends the login without binding.
 */
public class BindPhoneFragment extends BaseFragment implements LoginContract.View {
    private EditText phoneNumber, code;
    private TextView getCode, skip;
    private Button bindBtn;
    private LoginContract.Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The constructor registers the presenter through setPresenter; start fetches the platform
        // settings only when none are held yet.
        new LoginPresenter(this).start();
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_bind_phone");
    }

    @Override
    protected void findViewById() {
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_bind_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_bind_phone_code"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_bind_phone_get_code"));
        bindBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_bind_phone_commit"));
        skip = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_bind_phone_skip"));
    }

    @Override
    protected void setListener() {
        getCode.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        skip.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onSingleClick(View v) {
        if (getCode == v) {
            mPresenter.getCode(3, phoneNumber.getText().toString().trim());
        } else if (bindBtn == v) {
            mPresenter.bindPhone(phoneNumber.getText().toString().trim(), code.getText().toString().trim());
        } else if (skip == v) {
            completeBindPhone();
        }
    }

    @Override
    protected void onFastClick(View v) {
    }

    @Override
    public boolean onBackPressed() {
        // Consuming back keeps LoginActivity from reporting a cancelled login after the session
        // was already saved.
        return true;
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void completeBindPhone() {
        // The session from the login or register is already saved, so skip reports it without a
        // phone.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showCodeCountdown() {
        // Reached only after the server accepted the SMS request.
        new CountDownTimerButton(getCode).start();
    }
}
