package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

public class RefreshCallback implements AccountCallback {
    public final AccountListDialog dialog;

    public RefreshCallback(AccountListDialog accountDialog) {
        this.dialog = accountDialog;
    }

    public void onAccountSelected(int i) {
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
