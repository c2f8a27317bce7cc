package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Takes the game configuration loaded for the user.
 */
public interface UserRequestHandler {
    void onGameConfiguration(UserDataBean bean);
}
