/*
 * Two-button confirmation. show(message, listener) stores the message and listener before showing
 * the dialog, and onCreate then reads them. Both stored values must be set before the dialog is
 * created.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * A message with cancel and confirm; each button closes the dialog and tells the listener.
 */
public class ConfirmDialog extends BaseDialog {
    public final Activity activity;
    public String message;
    public CommonDialogListener listener;

    public ConfirmDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "confirm_dialog_layout"));
        // Not cancelable, so back and outside taps do nothing; in the code here the two buttons
        // are the way out.
        setCancelable(false);
        ((TextView) findViewById(MappingDerUtil.getResource(activity, "id", "tv_confirm_message"))).setText(message);
        // Each button closes the dialog before it notifies the listener; the listener field must
        // be set before a tap.
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_confirm_cancel")).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_confirm_ok")).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
    }

    /**
     * onCreate runs only the first time an instance is shown. Calling this again on the same
     * instance updates the listener the buttons use, but the text keeps the first message.
     */
    public void show(String message, CommonDialogListener listener) {
        this.message = message;
        this.listener = listener;
        show();
    }
}
