package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Callbacks that receive user data for phone, password and real-name steps, plus one that takes
 * two ints.
 */
public interface LoginCallbackBase extends PayConstants {
    void addBindPhone(UserDataBean userDataBean);

    void addChangePassword(UserDataBean userDataBean);

    void addChangePhone(UserDataBean userDataBean);

    void addChangePhoneKey(UserDataBean userDataBean);

    void addCheckRealName(UserDataBean userDataBean);

    void addPayCheckRealName(int i, int i2);

    void addRealName(UserDataBean userDataBean);
}
