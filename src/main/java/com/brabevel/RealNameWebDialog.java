/*
 * Hosts the real-name web page in a non-cancelable dialog with JavaScript and DOM storage enabled.
 * showDialog stores the close listener and the API, shows the dialog and loads the page with the
 * type, scene and current token in its query. The page's script then calls the bridge to read the
 * token, to close the dialog (type 2 also reports verification) or to bind a phone, after which
 * the page reloads. Picking an image goes through the activity's chooser, with the pending
 * ValueCallback held in fileCallback until the result is delivered.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's real-name page in a dialog. The page's script reaches the SDK through "AndroidWebView"
 * (JsBridge); an upload opens the file chooser, whose result comes back through ActivityResultHandler.
 */
public class RealNameWebDialog extends BaseDialog {
    /**
     * Request code that handleActivityResult matches to tell the chooser's result apart from other
     * activity results.
     */
    public static final int FILE_CHOOSER_REQUEST = 1027;

    public final Activity activity;
    public WebView webView;
    public RealNameListener closeCallback;
    public ValueCallback<Uri[]> fileCallback;
    public final Map<String, String> headers = new HashMap<>();
    public PlatformApi apiService;

    public RealNameWebDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    public static Map<String, String> getHeaders(RealNameWebDialog dialog) {
        return dialog.headers;
    }

    public static Activity getActivity(RealNameWebDialog dialog) {
        return dialog.activity;
    }

    public static void setFileCallback(RealNameWebDialog dialog, ValueCallback<Uri[]> callback) {
        dialog.fileCallback = callback;
    }

    /**
     * Only openable image content is offered, and the handler is set on the SDK before the chooser
     * starts.
     */
    public static void openFileChooser(RealNameWebDialog dialog) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        BrabeVelSDK.getInstance().activityResultHandler = new ActivityResultHandler(dialog);
        dialog.activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST);
    }

    public static void handleActivityResult(RealNameWebDialog dialog, int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no pending callback, are ignored.
        if (requestCode != FILE_CHOOSER_REQUEST || dialog.fileCallback == null) {
            return;
        }
        dialog.fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Clearing the callback after delivery means a second result for the same request is
        // dropped by the check above; parseResult yields null when the user cancels.
        dialog.fileCallback = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "real_name_web_layout"));
        setCancelable(false);
        webView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_real_name"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new UrlLoadingWebViewClient(this));
        webView.setWebChromeClient(new FileChooserWebChromeClient(this));
        // The bridge's methods are called on a WebView background thread, hence the runOnUiThread
        // hops below for UI work.
        webView.addJavascriptInterface(new JsBridge(), "AndroidWebView");
    }

    /**
     * Opens the real-name page of the given scene (e.g. "antiAddiction"); type 0 is the page's default form.
     */
    public void showDialog(int type, String scene, RealNameListener listener) {
        this.closeCallback = listener;
        this.apiService = BrabeVelSDK.getApi(BrabeVelSDK.getInstance());
        show();
        // show() comes first because webView is only created in onCreate, which the first show
        // triggers.
        webView.loadUrl(ApiConfig.getInstance().mainUrl + "/h5/realname?type=" + type + "&scene=" + scene + "&token=" + SessionHelper.getAccessToken());
    }

    public void closeWindow() {
        dismiss();
    }

    public class JsBridge {

        @JavascriptInterface
        public String getAccessToken() {
            return SessionHelper.getAccessToken();
        }

        @JavascriptInterface
        public void close(int type) {
            // Type 1 only closes; type 2 tells the listener verification passed, then closes;
            // other values do nothing.
            if (type == 1) {
                RealNameWebDialog.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RealNameWebDialog.this.closeWindow();
                    }
                });
            } else if (type == 2) {
                RealNameWebDialog.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RealNameWebDialog.this.closeCallback.onVerified();
                        RealNameWebDialog.this.closeWindow();
                    }
                });
            }
        }

        @JavascriptInterface
        public void bindPhone() {
            RealNameWebDialog.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bind-phone fields come from the SDK's params; on success the page
                    // reloads on the UI thread, and cancel does nothing.
                    RealNameWebDialog.this.apiService.requestApi(1, BrabeVelSDK.getParams().bindPhoneParams, new CommonDialogListener() {
                        public void onCancel() {
                        }

                        public void onSuccess() {
                            RealNameWebDialog.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RealNameWebDialog.this.webView.reload();
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
