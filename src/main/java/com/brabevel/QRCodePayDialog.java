/*
 * Shows an order's name and the platform's QR code page in a web view, in a dialog that only its
 * done button closes. Callers set both through show(name, url), which also closes the SDK's
 * loading dialog. Done closes this dialog and asks the SDK to check the order.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * Shows the platform's QR code page of the order; closing it checks the order.
 */
public class QRCodePayDialog extends BaseDialog {
    public final Activity activity;
    public String name;
    public String url;

    public QRCodePayDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "qrcode_pay_layout"));
        setCancelable(false);
        ((TextView) findViewById(MappingDerUtil.getResource(activity, "id", "tv_qrcode_pay_name"))).setText(name);
        ((WebView) findViewById(MappingDerUtil.getResource(activity, "id", "wv_qrcode_pay"))).loadUrl(url);
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_qrcode_pay_done")).setOnClickListener(v -> {
            dismiss();
            BrabeVelSDK.getInstance().checkingOrder(null);
        });
    }

    /**
     * name and url must be set before show(), since onCreate reads them when the dialog is first
     * built.
     */
    public void show(String name, String url) {
        this.name = name;
        this.url = url;
        BrabeVelSDK.getInstance().loadDialog.dismiss();
        show();
    }
}
