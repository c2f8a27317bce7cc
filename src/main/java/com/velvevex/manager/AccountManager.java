/*
 * Keeps the logged-in account in two places: a static LoginMessage and AppConstants fields for the
 * running process, and a preferences file for data that outlives it. setLoginMessage must run
 * before VELVEVEX.wrapLoginInfo, and before any request that needs the session, because
 * HttpRequestClient reads Sessid and Token from AppConstants.
 */
package com.velvevex.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvevex.constants.AppConstants;
import com.velvevex.model.protocol.bean.LoginMessage;
import com.velvevex.utils.GsonUtils;

/** The logged-in account: its login answer for the session, and the account data kept on the device. */
public class AccountManager {
    /**
     * Static, so every AccountManager instance shares it, and it is lost when the process ends.
     */
    private static LoginMessage loginMessage;
    private final SharedPreferences sp;

    private AccountManager(Context context) {
        sp = context.getSharedPreferences("bk_user_data", Context.MODE_PRIVATE);
    }

    public static AccountManager getInstance(Context context) {
        // Creates a new instance on each call; every instance opens the same preferences file, so
        // they all see the same data.
        return new AccountManager(context);
    }

    /** The session's account: the requests after login carry its token. */
    public static void setLoginMessage(LoginMessage message) {
        loginMessage = message;
        // Copies every field except psd and channel_adult.
        AppConstants.uid = message.getUid();
        AppConstants.userName = message.getUname();
        AppConstants.time = message.getTime();
        AppConstants.Token = message.getGametoken();
        AppConstants.Sessid = message.getSessid();
        AppConstants.isautonym = message.getIsautonym();
        AppConstants.isnonage = message.getIsnonage();
        AppConstants.forceautonym = message.getForceautonym();
        AppConstants.minutetime = message.getMinutetime();
    }

    public static LoginMessage getLoginMessage() {
        return loginMessage;
    }

    public void setUserData(LoginMessage message) {
        // apply writes asynchronously, and the new value replaces any account stored earlier.
        sp.edit().putString("user", GsonUtils.getInstance().toJson(message)).apply();
    }

    /** One line "uid:uname:password:phone" per account, newest last. */
    public void addHistoryUserData(String uid, String uname, String pwd, String phone) {
        String line = uid + ":" + uname + ":" + pwd + ":" + phone;
        StringBuilder history = new StringBuilder();
        // An empty history splits into a single empty string, which the isEmpty check skips.
        for (String old : sp.getString("history", "").split("\n")) {
            // Drops any earlier line for the same uid so that it moves to the end; the ':' suffix
            // keeps uid 1 from removing uid 12. Example: "1:a:x:p\n2:b:y:q" plus uid 1 with
            // password z gives "2:b:y:q\n1:a:z:p".
            if (!old.isEmpty() && !old.startsWith(uid + ":")) {
                history.append(old).append('\n');
            }
        }
        sp.edit().putString("history", history.append(line).toString()).apply();
    }
}
