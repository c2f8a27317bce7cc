package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class UserRequestHandler$_CC {
    /**
     * Empty default body; implementers that don't override it get no action.
     */
    public static void $default$c(UserRequestHandler _this, UserDataBean userDataBean) {
    }
}
