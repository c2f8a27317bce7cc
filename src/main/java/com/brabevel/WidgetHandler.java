package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Takes a widget request's answer.
 */
public interface WidgetHandler {
    void onWidget(UserDataBean bean);
}
