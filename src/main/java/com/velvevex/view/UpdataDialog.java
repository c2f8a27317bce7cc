/*
 * Builds the update notice from a layout resource when the dialog is created and shows the given
 * text. Both buttons send their clicks to one listener, which tells them apart by the clicked
 * view.
 */
package com.velvevex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvevex.constants.AppConfig;

/** Update notice: "button_updata" opens the new version; "next_button_updata" (optional update only) waits. */
public class UpdataDialog extends Dialog {
    private final Context mContext;
    private final String content;
    private final boolean isForce;
    private final UpdataListener listener;

    public UpdataDialog(Context context, int theme, String content, boolean isForce, UpdataListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.isForce = isForce;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are passed to AppConfig.resourceId by name and type, so these
        // names must exist in the app's resources.
        setContentView(LayoutInflater.from(mContext).inflate(AppConfig.resourceId(mContext, "bk_updata_dialog", "layout"), null));
        ((TextView) findViewById(AppConfig.resourceId(mContext, "updata_content", "id"))).setText(content);
        View next = findViewById(AppConfig.resourceId(mContext, "next_button_updata", "id"));
        // A forced update hides the second button, leaving only the update button.
        next.setVisibility(isForce ? View.GONE : View.VISIBLE);
        // Both buttons share the listener, so its onClick must check the view's id. The dialog
        // never dismisses itself on either click.
        next.setOnClickListener(listener::onClick);
        findViewById(AppConfig.resourceId(mContext, "button_updata", "id")).setOnClickListener(listener::onClick);
    }

    public interface UpdataListener {
        void onClick(View view);
    }
}
