package com.velvevex.utils;

import android.content.Context;

import com.velvevex.model.protocol.bean.LoginMessage;

public class Utils {
    private static final String GAME_USER = "bk_game_user";

    /** 渠道号: the APK's channel entry, else "agent" of assets/velvevex.properties. */
    public static String getAgent(Context context) {
        return PropertyUtil.getBkAgent();
    }

    /** The account last logged in to this game ("" for none). */
    public static String getSeferencegame(Context context) {
        return context.getSharedPreferences(GAME_USER, Context.MODE_PRIVATE).getString("uname", "");
    }

    /** Keeps the account for this game and in the shared account file. */
    public static void saveSeferencegameuser(Context context, LoginMessage loginMessage) {
        context.getSharedPreferences(GAME_USER, Context.MODE_PRIVATE).edit()
                .putString("uname", loginMessage.getUname()).putString("uid", loginMessage.getUid()).apply();
        new UserInfo().saveUser(loginMessage.getUname(), loginMessage.getPsd(), loginMessage.getUid());
    }
}
