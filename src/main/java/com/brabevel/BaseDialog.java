package com.brabevel;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's dialogs (theme by resource id); a list dialog tells its item listener which
 * item was chosen.
 */
public class BaseDialog extends Dialog {
    public OnItemSelectedListener clickListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void close(BaseDialog dialog) {
        dialog.dismiss();
    }

    public static OnItemSelectedListener getClickListener(BaseDialog dialog) {
        return dialog.clickListener;
    }
}
