package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Takes the game configuration's answer.
 */
public interface ConfigHandler {
    void onConfigResult(UserDataBean bean);
}
