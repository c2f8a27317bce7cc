package com.brabevel.yysdk.callback;

/**
 * The game's login callback. A channel plugin reports its own login through loginData, which the SDK
 * turns into a platform login before login(oauthToken) reaches the game.
 */
public interface LoginCallBack {
    void login(String oauthToken);

    void switchAccount();

    default void loginData(String channelId, String channelSonId, String data) {
    }
}
