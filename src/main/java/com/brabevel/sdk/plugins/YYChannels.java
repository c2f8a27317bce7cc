/*
 * Relays each channel call to the channel plugins that attachBaseContext loads, in list order, and
 * does nothing while that list is null or empty. The exceptions are login and pay, which fall back
 * to BrabeVelSDK's own login and cashier, and sdkChannelNumber, which returns an empty string. One
 * shared instance holds the list, and only attachBaseContext assigns it, so it has to run before
 * any other call for the plugins to see anything. sdkChannelNumber asks only the first plugin.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel dispatcher that forwards each call to every registered MWChannels plugin.
 */
public class YYChannels implements MWChannels {
    /**
     * Starts empty, so calls made before attachBaseContext take the empty branches; login and pay
     * then use the SDK's own screens.
     */
    private List<MWChannels> sdkChannels = new ArrayList<>();

    /**
     * Eager singleton: it is built when the class loads, and the private constructor keeps other
     * instances out.
     */
    private static final YYChannels INSTANCE = new YYChannels();

    private YYChannels() {
    }

    public static YYChannels getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachBaseContext(Application base) {
        // Empties the list from an earlier load before the factory's result replaces the field.
        if (null != sdkChannels) {
            sdkChannels.clear();
        }
        // The factory's result may be null; every method below checks for that before looping.
        sdkChannels = PluginFactory.getPluginInstance(MWChannels.class);
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                // Each plugin gets the Application here, before any other hook.
                menu.attachBaseContext(base);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... param) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onApplicationInit(application, param);
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
        // The varargs array is passed on as is, so all plugins read the same array object.
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.init(activity, isLandscape, reportData, param);
            }
        }
    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            // Every plugin gets the same LoginCallBack, so the game's callback can hear from more
            // than one plugin.
            for (MWChannels menu : sdkChannels) {
                menu.login(activity, loginCallBack);
            }
        } else {
            // With no channel plugin, the SDK's own account screens log in.
            BrabeVelSDK.getInstance().ownLogin();
        }
    }

    @Override
    public void switchAccountLogin() {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.switchAccountLogin();
            }
        }
    }

    @Override
    public void pay(String orderId, String price, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, UserDataBean userDataBean, PayStatusCallBack payStatusCallBack) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                // Each plugin gets the whole order and the same PayStatusCallBack; the fallback
                // below uses only userDataBean and the callback.
                menu.pay(orderId, price, productId, productName, roleId, roleName, serverId, serverName, level, extension, userDataBean, payStatusCallBack);
            }
        } else {
            // With no channel plugin, the SDK's own cashier pays the platform order.
            BrabeVelSDK.getInstance().showPayDialog(userDataBean, payStatusCallBack);
        }
    }

    @Override
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String roleCTime) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.creatingRole(roleId, roleName, serverId, serverName, level, roleCTime);
            }
        }
    }

    @Override
    public void loginRole(String roleId, String roleName, String serverId, String serverName, int level) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.loginRole(roleId, roleName, serverId, serverName, level);
            }
        }
    }

    @Override
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int level) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.levelLog(roleId, roleName, serverId, serverName, level);
            }
        }
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        // With no plugin nothing is called, so the ExitCallBack gets no answer from this class.
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.exitGame(exitCallBack);
            }
        }
    }

    /**
     * This and the other activity and lifecycle events below are passed on unchanged to each
     * plugin in list order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onCreate(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onStart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onPause(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onStop(activity);
            }
        }
    }

    @Override
    public void onReStart(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onReStart(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                menu.onDestroy(activity);
            }
        }
    }

    @Override
    public void agreementStatus(boolean isAgreement) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels menu : sdkChannels) {
                // The agreement state is only relayed; nothing in this class stores it.
                menu.agreementStatus(isAgreement);
            }
        }
    }

    /**
     * Only the first plugin is asked; with no plugin the number is empty.
     */
    @Override
    public String sdkChannelNumber() {
        // BrabeVel.getVestId returns this value, so with several plugins the factory's list order
        // decides the vest id.
        if (null != sdkChannels && !sdkChannels.isEmpty()) {
            return sdkChannels.get(0).sdkChannelNumber();
        }
        return "";
    }
}
