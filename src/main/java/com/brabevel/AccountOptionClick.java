/*
 * Handles a click on an account option: it starts an account request built from the dialog's
 * context and activity, ignores cancellation through an empty onCancel, and then dismisses the
 * dialog.
 */
package com.brabevel;

import android.view.View;

public class AccountOptionClick implements View.OnClickListener {
    public final AccountDialog accountDialog;

    /* 构造函数 */
    public AccountOptionClick(AccountDialog accountDialog) {
        this.accountDialog = accountDialog;
    }

    @Override
    public void onClick(View v) {
        AccountRequest request = new AccountRequest(AccountDialog.getContext(accountDialog), new AccountCallback() {
            @Override
            public void onCancel() {
            }
        });
        request.start(AccountDialog.getActivity(accountDialog));
        accountDialog.dismiss();
    }
}
