package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface PayCallback extends PayConstants {
    void addCheckPopup(UserDataBean userDataBean);

    void addGameConfiguration(UserDataBean userDataBean);

    void addHeartbeatEvent(UserDataBean userDataBean);

    /**
     * Unlike the other methods here, this one receives no user data.
     */
    void checkPopupOnFailure();
}
