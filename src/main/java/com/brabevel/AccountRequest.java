/*
 * Requests a random account from the platform API. Once it arrives, this records its name as the
 * random account in AccountPreferences and opens a PasswordDialog showing it, passing on the
 * caller's callback. The activity serves for the style lookup and as the dialog's owner. Only
 * onAccountLoaded is overridden, so the request's other callback steps do nothing here.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * Asks the platform for a new (quick) account and shows it in the PasswordDialog.
 */
public class AccountRequest {
    public final Context context;
    public final AccountCallback callback;

    public AccountRequest(Context context, AccountCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start(final Activity activity) {
        BrabeVelSDK.getApi(BrabeVelSDK.getInstance()).randomAccount(BrabeVelSDK.getOrderParams(BrabeVelSDK.getInstance()), new AccountCallback() {
            @Override
            public void onAccountLoaded(AccountDataBean account) {
                AccountPreferences.setRandomAccount(account.getAccount());
                new PasswordDialog(context, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"), account, callback).show();
            }
        });
    }
}
