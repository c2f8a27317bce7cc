package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Takes the game configuration loaded for the user.
 */
public interface UserRequestHandler {
    /**
     * Empty default body; implementers that don't override it get no action.
     */
    default void onGameConfiguration(UserDataBean bean) {
    }
}
