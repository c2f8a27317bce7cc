package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.callback.PayStatusCallBack;

public class PopupPayCallback implements PayStatusCallBack {
    public final PopupDialog dialog;

    public PopupPayCallback(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void paySuccessful() {
        // On success, the pay's loading dialog is cancelled before the dialog is dismissed,
        // which also fires its pass callback. Failure does nothing.
        BrabeVelSDK.getInstance().loadDialog.cancel();
        dialog.dismiss();
    }

    @Override
    public void payFailed() {
    }
}
