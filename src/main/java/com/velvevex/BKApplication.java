/*
 * Startup hook run when the platform creates the application. It prepares the property and device
 * helpers, copies the app id, key and agent from the properties into AppConstants, and then starts
 * the channel binding.
 */
package com.velvevex;

import android.app.Application;

import com.velvevex.bktpsdk.TPSDK;
import com.velvevex.constants.AppConstants;
import com.velvevex.utils.DeviceUtil;
import com.velvevex.utils.PropertyUtil;

/** The game's Application: reads assets/velvevex.properties and readies the SDK helpers and the channel. */
public class BKApplication extends Application {

    public BKApplication() {
    }

    public BKApplication(int i) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PropertyUtil.init(this);
        DeviceUtil.init(this);
        // Integer.parseInt throws NumberFormatException if the appid property is missing or is not
        // a decimal integer, and that ends application startup.
        AppConstants.appId = Integer.parseInt(PropertyUtil.getBkAppid());
        AppConstants.appKey = PropertyUtil.getBkAppkey();
        AppConstants.ver_id = PropertyUtil.getBkAgent();
        TPSDK.getInstatnce().fgApplicationInit(this);
    }
}
