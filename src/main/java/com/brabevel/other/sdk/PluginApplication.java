/*
 * Application subclass of BKApplication whose int constructor always passes 0.
 */
package com.brabevel.other.sdk;

import com.velvevex.BKApplication;

public class PluginApplication extends BKApplication {

    public PluginApplication() {
    }

    public PluginApplication(int i) {
        super(0);
    }
}
