/*
 * Uses the same retry shape for the device log. Success forwards the bean to the handler's
 * onDeviceLog, while failure increments the loader's device-log attempt count and reloads with the
 * same handler.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public class DeviceLogCallback implements ConfigCallback {
    public final ConfigLoader loader;
    public final DeviceLogHandler handler;

    public DeviceLogCallback(ConfigLoader loader, DeviceLogHandler handler) {
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void onSuccess(UserDataBean userDataBean) {
        handler.onDeviceLog(userDataBean);
    }

    @Override
    public void onFailure() {
        ConfigLoader.addDeviceLogAttempt(loader);
        loader.loadDeviceLog(handler);
    }
}
