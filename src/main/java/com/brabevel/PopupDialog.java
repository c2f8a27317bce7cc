/*
 * Shows a non-cancelable dialog that loads a server-given URL in a WebView and exposes a
 * screenshot bridge to the page. show stores a pass callback and loads the URL. The close image
 * either exits the game or dismisses the dialog, depending on the user data, and every dismiss
 * fires the pass callback when one is set. Static getters let other classes reach the dialog's
 * context and activity.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.MethodPasserCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.io.File;
import java.io.FileOutputStream;

public class PopupDialog extends BaseDialog implements View.OnClickListener {
    public Context context;
    public Activity activity;
    public WebView webView;
    public MethodPasserCallBack passCallback;
    public final UserDataBean userData;

    public PopupDialog(Context context, Activity activity, int themeResId, UserDataBean userData) {
        super(context, themeResId);
        this.context = context;
        this.activity = activity;
        this.userData = userData;
    }

    /**
     * This static getContext takes a parameter, so it overloads rather than overrides Dialog's
     * instance getContext.
     */
    public static Context getContext(PopupDialog dialog) {
        return dialog.context;
    }

    public static Activity getActivity(PopupDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // passCallback stays null until show(callback) runs, so a dismiss before that only closes
        // the dialog.
        if (passCallback != null) {
            passCallback.onPass();
        }
    }

    public final void initViews() {

        ImageView close_image = findViewById(MappingDerUtil.getResource(activity, "id", "iv_popup_close"));
        close_image.setOnClickListener(this);

        webView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_popup_view"));
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置可以支持javascript
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false); // 关闭webview中HTML的viewport属性的作用
        // With LOAD_NO_CACHE, the URL is fetched from the network on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Pages call the bridge as WapJs.screenShot, which needs JavaScript enabled above.
        webView.addJavascriptInterface(new JsBridge(), "WapJs");
    }

    public final void loadPopupUrl() {
        webView.loadUrl(userData.getOpen_url());
    }

    @Override
    public void onClick(View v) {
        // A popup marked to close the game exits it without calling dismiss here, so this path
        // does not fire the pass callback.
        if (userData.isIs_close_game()) {
            BrabeVelSDK.getInstance().exitGame(null);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_popup_layout"));
        // Back-press and outside-touch cancellation are off, so the close image is the dialog's
        // own way out.
        setCancelable(false);
        initViews();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public void show(MethodPasserCallBack callback) {
        // On first show, super.show runs onCreate and initViews, so webView exists before
        // loadPopupUrl uses it; the callback is stored before loading starts.
        super.show();
        this.passCallback = callback;
        loadPopupUrl();
    }

    public class JsBridge {
        @JavascriptInterface
        public void screenShot(final String data) {
            // JavaScript-interface calls arrive off the main thread, so the view capture and file
            // work are posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String albumName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
                    // 创建目录
                    File file = new File(albumName);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    //从控件获取Bitmap
                    View v = getWindow().getDecorView();
                    v.setDrawingCacheEnabled(true);
                    v.buildDrawingCache();
                    //使用getDrawingCache()获取到的为Bitmap对象
                    Bitmap bitmap = v.getDrawingCache();
                    // When getDrawingCache returns null, nothing is saved and no toast shows.
                    if (bitmap != null) {
                        try {
                            //图片保存路径，文件名只取最后一段，防止写到目录之外
                            String filePath = albumName + File.separator + new File(String.valueOf(data)).getName() + ".png";
                            File imageFile = new File(filePath);
                            //构建一个文件输出流
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            //压缩Bitmap并保存
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            //刷新并关闭文件流对象
                            fos.flush();
                            fos.close();
                            //Toast提示已截图
                            Toast.makeText(context, "已截图，请前往手机图册查看", Toast.LENGTH_SHORT).show();
                            //将图片插入系统图册
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(imageFile));
                            activity.sendBroadcast(intent);
                        } catch (Exception e) {
                            // An error is printed and swallowed; the toast and broadcast come
                            // after the write, so they are skipped.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
