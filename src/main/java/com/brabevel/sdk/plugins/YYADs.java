/*
 * Singleton ad facade that stands in for all registered ad plugins: attachBaseContext fetches the
 * list from PluginFactory, and each overridden method then loops over that list, passing the same
 * arguments to each plugin in list order. When the list is null or empty, most calls are skipped,
 * while the two ad-showing calls report an error to their callback instead. Plugins reach this
 * list only after YYSDK.onAppAttachBaseContext has registered them, so earlier calls find it
 * empty.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class YYADs implements MWADs {
    /**
     * Starts empty rather than null so the forwarders work before attachBaseContext; after that it
     * becomes null when no ad plugin is registered.
     */
    private List<MWADs> sdkADs = new ArrayList<>();

    /**
     * Eager instance; getInstance always returns this one object.
     */
    private static final YYADs YY_ADS = new YYADs();

    private YYADs() {
    }

    public static YYADs getInstance() {
        return YY_ADS;
    }

    @Override
    public void attachBaseContext(Application base) {
        // Clearing empties only the previous list: PluginFactory builds a fresh list on each
        // lookup, so the factory's map is untouched.
        if (null != sdkADs) {
            sdkADs.clear();
        }
        // Fetching again on each call means a second attachBaseContext picks up the latest
        // registration.
        sdkADs = PluginFactory.getPluginInstance(MWADs.class);
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.attachBaseContext(base);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... param) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onApplicationInit(application, param);
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.init(activity, isLandscape, reportData, param);
            }
        }
    }

    @Override
    public void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.protocolAssignment(adDataBean, adCallBack, adDataCallBack);
            }
        } else {
            // With no plugin, the caller is told at once through onError; with several plugins
            // each gets the same callbacks, so the caller may be called back once per plugin.
            adCallBack.onError("暂无广告");
        }
    }

    @Override
    public void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.showRewardVideoAd(adDataBean, adCallBack, adDataCallBack);
            }
        } else {
            // Same fallback as protocolAssignment: the error string goes to adCallBack, and
            // adDataCallBack is not called.
            adCallBack.onError("暂无广告");
        }
    }

    @Override
    public void shareUrl(String aid, String code, String shareUrl, String rewardType) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.shareUrl(aid, code, shareUrl, rewardType);
            }
        }
    }

    @Override
    public void setADCallBack(ADCallBack adCallBack) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                // The same callback object is handed to every plugin.
                menu.setADCallBack(adCallBack);
            }
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (null != sdkADs && !sdkADs.isEmpty()) {
            // Only the first plugin is asked; since the list follows HashMap order, which plugin
            // that is depends on the factory map, not on registration order.
            return sdkADs.get(0).isSupportMethod(methodName);
        }
        return false;
    }

    /**
     * Of the Activity lifecycle hooks, this class relays only onResume, onPause and onDestroy to
     * the plugins.
     */
    @Override
    public void onResume(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onPause(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onDestroy(activity);
            }
        }
    }

    /**
     * Every plugin sees every request code, whichever plugin started the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onRestoreInstanceState(savedInstanceState);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs menu : sdkADs) {
                menu.onConfigurationChanged(newConfig);
            }
        }
    }

}
