/*
 * Displays a generated account's name and password in a non-cancelable dialog, fading its content
 * in each time it starts. On start it also tries to save a screenshot of the credentials, asking
 * for the storage permission first when it is not yet granted, and shows the outcome as a toast.
 * The enter button logs in with those credentials. On success the account is stored as a saved
 * option, the dialog closes and the SDK is told of the login. Cancel closes it and tells the
 * AccountCallback.
 */
package com.brabevel;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * Shows a new account and its password (fading in), saves a screenshot of them, and logs in with
 * them; back or cancel closes it.
 */
public class PasswordDialog extends BaseDialog implements LoginListener {
    public final Activity activity;
    public final AccountDataBean account;
    public final AccountCallback callback;
    public View contentView;

    public PasswordDialog(Context context, Activity activity, int themeResId, AccountDataBean account, AccountCallback callback) {
        super(context, themeResId);
        this.activity = activity;
        this.account = account;
        this.callback = callback;
    }

    /**
     * Sets one fade frame's alpha; contentView is only assigned in onCreate, so it is null before
     * the dialog is created.
     */
    public static void updateAnimation(PasswordDialog dialog, float value) {
        dialog.contentView.setAlpha(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "password_dialog_layout"));
        // Outside taps and the default back press don't close it; back is handled instead by the
        // key listener set on the content view below.
        setCancelable(false);
        contentView = findViewById(MappingDerUtil.getResource(activity, "id", "ll_password_content"));
        ((TextView) findViewById(MappingDerUtil.getResource(activity, "id", "tv_password_account"))).setText("账号：" + account.getAccount());
        ((TextView) findViewById(MappingDerUtil.getResource(activity, "id", "tv_password_password"))).setText("密码：" + account.getPassword());
        contentView.setOnKeyListener(new DialogBackKeyListener(this));
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_password_cancel")).setOnClickListener(v -> {
            dismiss();
            callback.onCancel();
        });
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_password_enter")).setOnClickListener(v ->
                BrabeVelSDK.getApi(BrabeVelSDK.getInstance()).accountLogin(BrabeVelSDK.getOrderParams(BrabeVelSDK.getInstance()), account.getAccount(), account.getPassword(), this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fades alpha from 0 to 1 with the animator's default duration, on every start, not only
        // the first.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ShowAnimationListener(this));
        animator.start();
        // Messages from the screenshot step are shown as short toasts on the activity.
        final ActionCallback screenshot = new ScreenshotPermissionCallback(activity, account.getAccount(), account.getPassword(), new ItemClickListener() {
            @Override
            public void onResult(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
        if (PermissionHelper.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            screenshot.onGranted();
        } else {
            // A refusal still goes to onDenied, so the screenshot callback handles both outcomes;
            // the login does not wait on it.
            PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存账号密码截图需要存储权限", new PermissionCallback() {
                @Override
                public void onPass() {
                    screenshot.onGranted();
                }

                @Override
                public void onFail() {
                    screenshot.onDenied();
                }
            });
        }
    }

    @Override
    public void onLoginSuccess(UserDataBean bean) {
        // The account is saved only after the server accepts the login, so a failed login adds
        // nothing to the saved accounts here.
        AccountPreferences.saveOptionalAccount(account);
        dismiss();
        BrabeVelSDK.getInstance().ownLoginSuccess(bean);
    }

    @Override
    public void onLoginError(int errorCode) {
    }
}
