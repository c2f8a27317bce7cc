/*
 * Modal login box for the own account. It pre-fills the last saved name and checks that both
 * fields are non-empty. It then sends the account login through the SDK's platform API, with this
 * dialog as the login listener. On success it stores the typed pair as a saved account, closes
 * itself and hands the user data to the SDK. The account-list icon opens an AccountListDialog that
 * holds this dialog and can call fill on it. The quick-account link is handled by
 * AccountOptionClick.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * The own account's login box: account and password, the saved accounts, and a quick account.
 */
public class AccountDialog extends BaseDialog implements LoginListener {
    public final Context context;
    public final Activity activity;
    public EditText accountText;
    public EditText passwordText;

    public AccountDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.activity = activity;
    }

    public static Context getContext(AccountDialog dialog) {
        return dialog.context;
    }

    public static Activity getActivity(AccountDialog dialog) {
        return dialog.activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "account_login_layout"));
        // Not cancelable, so back and outside taps leave it open; in the code here it closes on a
        // successful login.
        setCancelable(false);
        accountText = findViewById(MappingDerUtil.getResource(activity, "id", "et_account"));
        passwordText = findViewById(MappingDerUtil.getResource(activity, "id", "et_password"));
        accountText.setText(AccountPreferences.getName());
        findViewById(MappingDerUtil.getResource(activity, "id", "tv_quick_account")).setOnClickListener(new AccountOptionClick(this));
        findViewById(MappingDerUtil.getResource(activity, "id", "iv_account_list")).setOnClickListener(v ->
                new AccountListDialog(context, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"), this).show());
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_account_login")).setOnClickListener(v -> {
            // The account is trimmed but the password is taken as typed, so spaces around a
            // password are kept and sent.
            String account = accountText.getText().toString().trim();
            String password = passwordText.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            BrabeVelSDK.getApi(BrabeVelSDK.getInstance()).accountLogin(BrabeVelSDK.getOrderParams(BrabeVelSDK.getInstance()), account, password, this);
        });
    }

    public void fill(AccountDataBean account) {
        accountText.setText(account.getAccount());
        passwordText.setText(account.getPassword());
    }

    @Override
    public void onLoginSuccess(UserDataBean bean) {
        // The pair is read from the fields again at success time rather than carried over from the
        // request, with the same trim on the account.
        AccountPreferences.saveOptionalAccount(new AccountDataBean(accountText.getText().toString().trim(), passwordText.getText().toString()));
        dismiss();
        BrabeVelSDK.getInstance().ownLoginSuccess(bean);
    }

    @Override
    public void onLoginError(int errorCode) {
    }
}
