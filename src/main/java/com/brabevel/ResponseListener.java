package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface ResponseListener {
    void onSuccess(UserDataBean userDataBean);

    /**
     * Sends the request again (ResponseCallback calls it after switching to the fallback host).
     */
    void retry();
}
