/*
 * Adapts AccountCallback for an AccountListDialog: only a selection does anything, passing the
 * position and the account list captured at construction to AccountListDialog.selectAccount, while
 * loaded, retry and fallback-host events are ignored.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.ArrayList;

public class AccountListCallback implements AccountCallback {
    public final ArrayList accounts;
    public final AccountListDialog dialog;

    public AccountListCallback(AccountListDialog dialog, ArrayList accounts) {
        this.dialog = dialog;
        this.accounts = accounts;
    }

    public void onAccountLoaded(AccountDataBean accountDataBean) {
    }

    public void onRetry() {
    }

    @Override
    public void useFallbackHost() {
    }

    public void onAccountSelected(int position) {
        AccountListDialog.selectAccount(this.dialog, position, this.accounts);
    }
}
