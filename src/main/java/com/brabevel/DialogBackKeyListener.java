/*
 * Dismisses the given PasswordDialog and consumes the event when the back key reaches the view;
 * any other key returns false, so normal handling continues.
 */
package com.brabevel;

import android.view.KeyEvent;
import android.view.View;

public class DialogBackKeyListener implements View.OnKeyListener {
    private final PasswordDialog dialog;

    public DialogBackKeyListener(PasswordDialog passwordDialog) {
        this.dialog = passwordDialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        this.dialog.dismiss();
        return true;
    }
}
