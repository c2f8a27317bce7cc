package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.ArrayList;

public class AccountListCallback implements AccountCallback {
    public final ArrayList accounts;
    public final AccountListDialog dialog;

    public AccountListCallback(AccountListDialog accountDialog, ArrayList arrayList) {
        this.dialog = accountDialog;
        this.accounts = arrayList;
    }

    public void onAccountLoaded(AccountDataBean accountDataBean) {
    }

    public void onRetry() {
    }

    @Override
    public void useFallbackHost() {
    }

    public void onAccountSelected(int i) {
        AccountListDialog.selectAccount(this.dialog, i, this.accounts);
    }
}
