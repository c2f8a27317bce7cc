/*
 * Helpers for screens built on this activity: a short toast shown on this activity, and posting a
 * Message built from what and obj to the given Handler.
 */
package com.velvevex.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Base of the SDK's account screens. */
public class KLBaseActivity extends Activity {

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void sendData(int what, Object obj, Handler handler) {
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }
}
