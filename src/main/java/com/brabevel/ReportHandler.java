package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Takes a report request's answer.
 */
public interface ReportHandler {
    void onReport(UserDataBean bean);
}
