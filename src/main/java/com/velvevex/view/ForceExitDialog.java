/*
 * Shows a dialog with a message and a countdown that ticks once per second, then closes it and
 * calls OnSuccess once.
 */
package com.velvevex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvevex.constants.AppConfig;

/** A notice that counts down the given seconds, then closes and tells its listener. */
public class ForceExitDialog {

    public static void showDialog(Context context, String msg, final int seconds, final onTimesListener listener) {
        View view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "bk_force_exit_dialog", "layout"), null);
        ((TextView) view.findViewById(AppConfig.resourceId(context, "force_exit_msg", "id"))).setText(msg);
        final TextView time = view.findViewById(AppConfig.resourceId(context, "force_exit_time", "id"));
        final Dialog dialog = new Dialog(context, AppConfig.resourceId(context, "bk_MyDialog", "style"));
        dialog.setContentView(view);
        // The dialog is not cancelable, so a back press or an outside tap cannot skip the
        // countdown.
        dialog.setCancelable(false);
        dialog.show();
        final Handler handler = new Handler(Looper.getMainLooper());
        // The first run happens right away. Each run with time left shows the count, lowers it and
        // reposts itself a second later.
        handler.post(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                // Example: with seconds 3, the label shows 3, 2 and 1 a second apart, and the
                // fourth run, about three seconds in, dismisses and notifies. Zero or less closes
                // at once.
                if (left > 0) {
                    time.setText(left + "秒后退出登录");
                    left--;
                    handler.postDelayed(this, 1000);
                } else {
                    dialog.dismiss();
                    listener.OnSuccess();
                }
            }
        });
    }

    public interface onTimesListener {
        void OnSuccess();
    }
}
