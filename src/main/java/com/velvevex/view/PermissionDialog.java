/*
 * Shows a consent dialog that asks the user to accept the user agreement and privacy policy before
 * permissions are requested. onCreate looks up the views by name and colours part of the tip text.
 * It also turns the two bracketed titles in the protocol line into links that open
 * FullWebActivity. The confirm button goes on only once the checkbox is ticked, then closes and
 * calls success(), and cancel closes and calls cancel(). Back is swallowed and outside touches are
 * ignored, so these two buttons are the only ways out.
 */
package com.velvevex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.constants.AppConfig;
import com.velvevex.constants.AppConstants;
import com.velvevex.ui.activity.FullWebActivity;

public class PermissionDialog extends Dialog{
    private Context mContext;
    private View mView;

    private PListener listener;

    private TextView dialog_protocol;
    private TextView dialog_tip;

    private CheckBox dialog_protocol_cb;

    private Button dialog_per_sure,dialog_per_cancel;

    private LinearLayout dialog_left,dialog_right;

    /**
     * The character offsets in onCreate are fixed against this exact text, so editing it means
     * moving the span ranges too.
     */
    private String protocol = "我已阅读最新版《用户协议》和《隐私政策》。";
    private String tip = "为保证正常体验，特向您申请以下权限，申请后可于系统设置进行关闭授权。";

    public PermissionDialog(Context context, PListener listener) {
        super(context, AppConfig.resourceId(context,"bk_MyDialog","style"));
        this.listener=listener;
        mContext=context;
        mView= LayoutInflater.from(mContext).inflate(AppConfig.resourceId(context,"bk_dialog_permission","layout"),null);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);

        dialog_protocol=findViewById(AppConfig.resourceId(mContext,"dialog_protocol","id"));
        dialog_protocol_cb=findViewById(AppConfig.resourceId(mContext,"dialog_protocol_cb","id"));
        dialog_tip=findViewById(AppConfig.resourceId(mContext,"dialog_tip","id"));
        dialog_per_sure=findViewById(AppConfig.resourceId(mContext,"dialog_per_sure","id"));
        dialog_per_cancel=findViewById(AppConfig.resourceId(mContext,"dialog_per_cancel","id"));
        dialog_left=findViewById(AppConfig.resourceId(mContext,"dialog_left","id"));
        dialog_right=findViewById(AppConfig.resourceId(mContext,"dialog_right","id"));

        //申请权限
        SpannableString tstring = new SpannableString(tip);
        // Indices 3 to 7 colour the four characters 正常体验 red, since the end index is exclusive.
        tstring.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(AppConfig.resourceId(mContext,"bk_font_red","color"))), 3,7,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dialog_tip.setText(tstring);
        //协议
        SpannableString string = new SpannableString(protocol);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getContext().getResources().getColor(AppConfig.resourceId(mContext,"bk_color_007cf1","color")));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getContext().getResources().getColor(AppConfig.resourceId(mContext,"bk_color_007cf1","color")));

        // Offsets 7 to 13 cover 《用户协议》 with both brackets, and type 2 makes that span open the
        // user agreement.
        string.setSpan(span1, 7,13,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new MyClickableSpan(mContext,2), 7,13,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // protocol has 21 characters, so length()-1 is 20 and the range 14 to 20 covers 《隐私政策》
        // while leaving the final 。 plain; type 1 makes it open the privacy page.
        string.setSpan(span2, 14,protocol.length()-1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new MyClickableSpan(mContext,1), 14,protocol.length()-1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        dialog_protocol.setMovementMethod(LinkMovementMethod.getInstance());//点击生效
        dialog_protocol.setText(string);

        dialog_per_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked checkbox shows a toast and keeps the dialog open, with no callback.
                if(!dialog_protocol_cb.isChecked()){
                    Toast.makeText(getContext(),"请确认已阅读隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback, so success() and cancel() both run
                // with it already closed.
                dismiss();
                if(listener!=null){
                    listener.success();
                }
            }
        });

        dialog_per_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener!=null){
                    listener.cancel();
                }
            }
        });

        // Both halves get weight 1, so the two button areas share the row width equally.
        LinearLayout.LayoutParams params1= (LinearLayout.LayoutParams) dialog_right.getLayoutParams();
        params1.weight=1;
        LinearLayout.LayoutParams params2= (LinearLayout.LayoutParams) dialog_left.getLayoutParams();
        params2.weight=1;
    }



    //监控/拦截/屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes Back so it cannot dismiss the dialog, while other keys keep the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
          }
        return super.onKeyDown(keyCode, event);
    }

    public interface PListener {
        void success();
        void cancel();
    }

    //点击事件
    public static class MyClickableSpan extends ClickableSpan{
        /**
         * Type 1 selects the privacy agreement from AppConstants.agree, and any other value
         * selects the user agreement.
         */
        int mtype=1;
        Context mContext;
        public MyClickableSpan(Context con,int type){
            mtype=type;
            mContext=con;
        }
        @Override
        public void onClick(@NonNull View widget) {
            String url="";
            String title="";
            if(mtype==1){
                url= AppConstants.agree;
                title="隐私协议";
            }else{
                url=AppConstants.useragree;
                title="用户协议";
            }
            Log.e("MyClickableSpan","url="+url+"   title="+title);

            // An empty URL opens nothing; mContext must be an Activity here because it is cast
            // before FullWebActivity is started.
            if(!TextUtils.isEmpty(url)){
                FullWebActivity.startFullWebActivity((Activity) mContext,title,url);
            }
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the default link colour, so the same blue as the ForegroundColorSpan
            // is set again to keep the links in that colour.
            ds.setColor(mContext.getResources().getColor(AppConfig.resourceId(mContext,"bk_color_007cf1","color")));
            ds.setUnderlineText(false); // 去掉下划线
            ds.clearShadowLayer();
        }
    }
}
