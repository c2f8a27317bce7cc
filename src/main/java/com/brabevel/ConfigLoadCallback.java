/*
 * Loads the game configuration with retry. Success passes the bean to the request handler's
 * onGameConfiguration, while failure bumps the loader's attempt count and calls
 * loadGameConfiguration again with the same handler.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public class ConfigLoadCallback implements ConfigCallback {
    public final ConfigLoader loader;
    public final UserRequestHandler requestHandler;

    public ConfigLoadCallback(ConfigLoader loader, UserRequestHandler requestHandler) {
        this.loader = loader;
        this.requestHandler = requestHandler;
    }

    @Override
    public void onSuccess(UserDataBean bean) {
        requestHandler.onGameConfiguration(bean);
    }

    @Override
    public void onFailure() {
        ConfigLoader.addConfigAttempt(loader);
        loader.loadGameConfiguration(requestHandler);
    }
}
