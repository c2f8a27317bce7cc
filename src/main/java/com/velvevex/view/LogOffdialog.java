/*
 * Shows a two-button log-off confirmation built from a style and layout looked up by name through
 * AppConfig.resourceId. The constructor inflates the view and stores the listener, and onCreate
 * installs the view and wires the buttons. Confirm calls del() on the listener and then closes the
 * dialog, while cancel only closes it.
 */
package com.velvevex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.velvevex.constants.AppConfig;

public class LogOffdialog extends Dialog {

    private Context mContext;
    private View mView;
    private Button mExitebt;// 确定注销
    private Button mCancelbt;// 取消注销

    private LogOffdialoglistener logOffdialoglistener;

    public LogOffdialog(Context context,LogOffdialoglistener listener) {
        super(context, AppConfig.resourceId(context,"bk_MyDialog","style"));
        mContext = context;
        logOffdialoglistener = listener;
        mView = LayoutInflater.from(mContext).inflate(AppConfig.resourceId(context,"bk_logoff_dialog","layout"), null);
        // Touching outside won't close it, but Back still does by the Dialog default, and then
        // del() is not called.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        mExitebt = findViewById(AppConfig.resourceId(mContext,"dialog_del","id"));//确定注销
        mCancelbt = findViewById(AppConfig.resourceId(mContext,"dialog_cancel","id"));//取消注销

        mExitebt
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener may be null, and then confirm only closes the dialog.
                        if (logOffdialoglistener != null) {
                            logOffdialoglistener.del();
                        }
                        dismiss();
                    }
                });
        mCancelbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Callback for the confirm button; del() runs before dismiss(), while the dialog is still
     * showing.
     */
    public interface LogOffdialoglistener {
        void del();
    }
}
