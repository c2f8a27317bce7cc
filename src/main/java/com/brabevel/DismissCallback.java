/*
 * Closes the wrapped ConfirmDialog when the pass callback reports a dismiss; the hidden event is
 * ignored.
 */
package com.brabevel;

public class DismissCallback implements PassCallBack {
    public final ConfirmDialog dialog;

    public DismissCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public void onDismiss() {
        this.dialog.dismiss();
    }

    public void onHidden() {
    }
}
