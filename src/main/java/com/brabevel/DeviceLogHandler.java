package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Takes the device log request's answer.
 */
public interface DeviceLogHandler {
    void onDeviceLog(UserDataBean bean);

    default void flush(UserDataBean bean) {
        onDeviceLog(bean);
    }
}
