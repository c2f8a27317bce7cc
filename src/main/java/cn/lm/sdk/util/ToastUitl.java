/*
 * Shows a message as a short toast on the given context.
 */
package cn.lm.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUitl {

    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
