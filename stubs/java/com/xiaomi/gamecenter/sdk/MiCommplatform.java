/*
 * Stand-in for the Xiaomi game-center SDK's platform object (sign-in, billing, exit), which is not served here.
 * Login answers this device's own account (made once, kept in the app's preferences) with a new session;
 * billing answers unpaid (cancel code -18004) unless a test's own call set it paid; exit answers the
 * confirm code 10001 unless a test's own call set it to cancel.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static boolean paid;
    private static boolean exitConfirmed = true;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Only a test calls this: the next payments answer paid (0). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Only a test calls this: false makes exit answer cancel (10002). */
    public static void setExitConfirmedForTest(boolean confirmed) {
        exitConfirmed = confirmed;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "user agreed");
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("mi_account", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
            sp.edit().putString("uid", uid).apply();
        }
        final MiAccountInfo info = new MiAccountInfo(uid, UUID.randomUUID().toString());
        Log.i("MiCommplatform", "login uid=" + uid);
        main.post(() -> listener.finishLoginProcess(0, info));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        final int code = paid ? 0 : -18004;
        Log.i("MiCommplatform", "pay code=" + code);
        main.post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitConfirmed ? 10001 : 10002;
        main.post(() -> listener.onExit(code));
    }
}
