package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Takes a share request's answer; the tag names the share, or is null.
 */
public interface ShareHandler {
    void onShare(String tag, UserDataBean bean);
}
