/*
 * Hands one decoded UserDataBean back to the caller.
 */
package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.UserDataBean;

public interface LoginDataCallBack {
    void userBeanReturn(UserDataBean userDataBean);
}
