package cn.lm.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogHelper {

    /** A progress dialog with the message, shown at once. */
    public static Dialog showProgress(Activity activity, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
