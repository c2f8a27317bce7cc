/*
 * Lists the saved accounts as plain text rows built in code. Each row's tap passes its index to an
 * AccountListCallback built over the same list. selectAccount fills the owning AccountDialog with
 * the account at an index and closes this list.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

/**
 * The saved accounts (newest last); a tap fills the login box with that account.
 */
public class AccountListDialog extends BaseDialog {
    public final Activity activity;
    public final AccountDialog accountDialog;
    public LinearLayout listLayout;

    public AccountListDialog(Context context, Activity activity, int themeResId, AccountDialog accountDialog) {
        super(context, themeResId);
        this.activity = activity;
        this.accountDialog = accountDialog;
    }

    /**
     * The list must be in the same order as the rows were built from, or the index picks another
     * account; an index out of range makes get throw.
     */
    public static void selectAccount(AccountListDialog dialog, int position, ArrayList accounts) {
        dialog.accountDialog.fill((AccountDataBean) accounts.get(position));
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "account_list_layout"));
        listLayout = findViewById(MappingDerUtil.getResource(activity, "id", "ll_account_list"));
        reloadAccounts();
    }

    public void reloadAccounts() {
        // Rows are cleared first, so calling this again does not append duplicates.
        listLayout.removeAllViews();
        // The stored map's values are put into a new list, so positions stay fixed while the rows
        // exist; the order is whatever the map's values yield.
        final ArrayList<AccountDataBean> accounts = new ArrayList<>(AccountPreferences.getOptionalAccounts().values());
        final AccountCallback callback = new AccountListCallback(this, accounts);
        for (int i = 0; i < accounts.size(); i++) {
            // Copy of i for the click lambda, because the loop variable itself is not effectively
            // final.
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(accounts.get(i).getAccount());
            // Padding is given in pixels, not dp.
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> callback.onAccountSelected(position));
            listLayout.addView(row);
        }
    }
}
