package com.brabevel;

import com.brabevel.yysdk.callback.PayStatusCallBack;

public class PopupPayCallback implements PayStatusCallBack {
    public final PopupDialog dialog;

    public PopupPayCallback(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void paySuccessful() {
        // On success, cancel is called on the dialog's activity before the dialog is dismissed,
        // which also fires its pass callback. Failure does nothing.
        PopupDialog.getActivity(dialog).cancel();
        dialog.dismiss();
    }

    @Override
    public void payFailed() {
    }
}
