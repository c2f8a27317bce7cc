/*
 * On success, hands the returned bean to the ConfigHandler's onConfigResult; it overrides only
 * onSuccess.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public class ConfigFailCallback implements ConfigCallback {
    public final ConfigHandler handler;

    public ConfigFailCallback(ConfigLoader loader, ConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(UserDataBean userDataBean) {
        handler.onConfigResult(userDataBean);
    }
}
