/*
 * Adapts AccountCallback so that a retry makes the AccountListDialog reload its accounts;
 * selection, loaded and fallback-host events do nothing.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

public class RefreshCallback implements AccountCallback {
    public final AccountListDialog dialog;

    public RefreshCallback(AccountListDialog dialog) {
        this.dialog = dialog;
    }

    public void onAccountSelected(int position) {
    }

    public void onAccountLoaded(AccountDataBean accountDataBean) {
    }

    public void onRetry() {
        this.dialog.reloadAccounts();
    }

    @Override
    public void useFallbackHost() {
    }
}
