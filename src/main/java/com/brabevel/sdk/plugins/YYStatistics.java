/*
 * Relays the application, activity lifecycle and agreement events to the statistics plugins that
 * attachBaseContext loads, in list order. Each relay does nothing while the list is null or empty.
 * A single shared instance keeps that list, and only attachBaseContext assigns it, so it has to
 * come first. Unlike YYChannels there is no fallback and no method returns a value.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics dispatcher that forwards each call to every registered MWStatistics plugin.
 */
public class YYStatistics implements MWStatistics {
    /**
     * Starts empty, so events that arrive before attachBaseContext are dropped.
     */
    private List<MWStatistics> sdkStatistics = new ArrayList<>();

    /**
     * Eager singleton; the private constructor means getInstance always hands out this one object.
     */
    private static final YYStatistics INSTANCE = new YYStatistics();

    private YYStatistics() {
    }

    public static YYStatistics getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachBaseContext(Application base) {
        // Empties the list from an earlier load before the factory's result replaces the field.
        if (null != sdkStatistics) {
            sdkStatistics.clear();
        }
        // Null is allowed here: every relay below checks for it before looping.
        sdkStatistics = PluginFactory.getPluginInstance(MWStatistics.class);
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                // Each plugin gets the Application before it receives any other event.
                menu.attachBaseContext(base);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... param) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onApplicationInit(application, param);
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                // The varargs array is passed on unchanged, so all plugins share one array object.
                menu.init(activity, isLandscape, reportData, param);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onCreate(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onStart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onPause(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onStop(activity);
            }
        }
    }

    @Override
    public void onReStart(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onReStart(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                menu.onDestroy(activity);
            }
        }
    }

    @Override
    public void agreementStatus(boolean isAgreement) {
        if (sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics menu : sdkStatistics) {
                // The consent state goes to each plugin in turn; this class keeps no copy of it.
                menu.agreementStatus(isAgreement);
            }
        }
    }
}
