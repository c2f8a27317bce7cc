/*
 * Shows a one-button notice dialog with a title and content, taken either from the layout alone or
 * from texts passed to the second constructor. Both constructors inflate a layout and keep the
 * listener. onCreate installs the layout, looks up the title, content and button by name and
 * applies any texts that were given. The button only calls success() and does not close the
 * dialog, and Back and outside touches are blocked, so the listener or caller must dismiss it.
 */
package com.velvevex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvevex.constants.AppConfig;

public class TextTipDialog extends Dialog{
    private Context mContext;
    private View mView;

    private TListener listener;
    private String title, content;

    private TextView dialog_tip_title;
    private TextView dialog_tip_content;

    private Button dialog_tip_sure;

    public TextTipDialog(Context context, TListener listener) {
        super(context, AppConfig.resourceId(context,"bk_MyDialog","style"));
        this.listener=listener;
        mContext=context;
        mView= LayoutInflater.from(mContext).inflate(AppConfig.resourceId(context,"bk_dialog_texttip","layout"),null);
        setCanceledOnTouchOutside(false);
    }

    public TextTipDialog(Context context, TListener listener,String title,String content) {
        super(context, AppConfig.resourceId(context,"bk_MyDialog","style"));
        this.listener=listener;
        this.title=title;
        this.content=content;
        mContext=context;
        // This constructor inflates bk_permission_dialog rather than bk_dialog_texttip. onCreate
        // looks up the same ids either way, so this layout must define dialog_tip_sure, and
        // dialog_tip_content for the content.
        mView= LayoutInflater.from(mContext).inflate(AppConfig.resourceId(context,"bk_permission_dialog","layout"),null);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);

        dialog_tip_title=findViewById(AppConfig.resourceId(mContext,"dialog_tip_title","id"));
        dialog_tip_content=findViewById(AppConfig.resourceId(mContext,"dialog_tip_content","id"));
        dialog_tip_sure=findViewById(AppConfig.resourceId(mContext,"dialog_tip_sure","id"));
        // Only the title-and-content constructor brings texts; the other keeps the layout's.
        if (title != null) {
            // A non-null title needs a dialog_tip_title view in the inflated layout, or this line
            // throws a NullPointerException.
            dialog_tip_title.setText(title);
        }
        if (content != null) {
            dialog_tip_content.setText(content);
        }

        dialog_tip_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here calls dismiss(), so with a null listener the button does nothing
                // and the dialog cannot be closed from the screen.
                if(listener!=null){
                    listener.success();
                }
            }
        });


    }

    //监控/拦截/屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed, as in PermissionDialog, which leaves the button as the only way out.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
          }
        return super.onKeyDown(keyCode, event);
    }

    public interface TListener {
        void success();
    }
}
