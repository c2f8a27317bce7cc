/*
 * Holds the account screens' shared static state and hands the login outcome to the fusion layer.
 * The session lives in mSession and is mirrored as JSON in private preferences, so autoLoadUser
 * can restore it on the next start. saveSession must run before callBackLoginResult, because that
 * method reads uid, token and userName from mSession.
 */
package cn.lm.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;

import cn.lm.sdk.bean.InitResult;
import cn.lm.sdk.bean.Session;
import fusion.lm.means.proxy.FusionCommonSdk;

/**
 * State of the account screens (platform settings, the current session) and the login result to the
 * fusion layer.
 */
public class CallbackResultService {
    private static final String SP_NAME = "lm_sdk_user";
    private static final String KEY_SESSION = "session";

    /**
     * Filled by LoginPresenter.start from the init answer; it stays null until that answer
     * arrives.
     */
    public static InitResult initResult;
    public static Session mSession;
    public static boolean isLogin;
    public static boolean isAutoPhoneLogin;

    /** Loads the last saved account into mSession when none is held. */
    public static void autoLoadUser(Context context) {
        // A session already held wins over the saved one, so a fresh login is not replaced by the
        // older copy in preferences.
        if (mSession == null) {
            String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_SESSION, null);
            if (json != null) {
                mSession = new Gson().fromJson(json, Session.class);
            }
        }
    }

    public static void saveSession(Context context, Session session) {
        mSession = session;
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SESSION, new Gson().toJson(session)).apply();
    }

    public static void callBackLoginResult() {
        isLogin = true;
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", mSession.uid);
        data.put("token", mSession.token);
        data.put("userName", mSession.userName);
        FusionCommonSdk.getInstance().getLoginStateListener().onLoginSuc(data, null);
    }

    public static void callBackLoginFailed(String msg) {
        FusionCommonSdk.getInstance().getLoginStateListener().onLoginFailed(msg);
    }
}
