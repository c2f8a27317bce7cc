/*
 * Single entry point that a host app calls at each Application and Activity lifecycle step; it
 * forwards each call to the singleton facades for channels, statistics and ads, which pass it on
 * to the plugins they hold. onAppAttachBaseContext has to come first: it fills PluginFactory from
 * the router classes and only then lets each facade fetch its plugin list, so a call made earlier
 * reaches no plugin. The three init methods then start each plugin type separately, and the
 * remaining methods relay lifecycle and result callbacks in a fixed order.
 */
package com.brabevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.PluginFactory;
import com.brabevel.sdk.plugins.YYADs;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.ClassUtils;

import java.util.Set;

public class YYSDK {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final YYSDK yysdk = new YYSDK();

    /**
     * Set only by initChannelsSDK, to the Activity passed there.
     */
    private Context context;

    /**
     * Set only by onApplicationInit.
     */
    private Application application;

    private YYSDK() {
    }

    public static YYSDK getInstance() {
        return yysdk;
    }

    /**
     * Starts only the channel plugins; statistics and ads have their own init methods, so a host
     * calls each one it needs.
     */
    public void initChannelsSDK(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
        context = activity;
        YYChannels.getInstance().init(activity, isLandscape, reportData, param);

    }

    public void initStatisticsSDK(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
        YYStatistics.getInstance().init(activity, isLandscape, reportData, param);
    }


    public void initAD(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
        YYADs.getInstance().init(activity, isLandscape, reportData, param);
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        registerPlugin(application);
        YYStatistics.getInstance().attachBaseContext(application);
        YYChannels.getInstance().attachBaseContext(application);
        YYADs.getInstance().attachBaseContext(application);
    }


    /**
     * Channels are called before statistics and ads here and in the Activity lifecycle methods
     * below, so statistics and ad plugins see each event after the channel plugins have.
     */
    public void onApplicationInit(Application application, String... param) {
        this.application = application;
        YYChannels.getInstance().onApplicationInit(application, param);
        YYStatistics.getInstance().onApplicationInit(application, param);
        YYADs.getInstance().onApplicationInit(application, param);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        YYChannels.getInstance().onCreate(activity, savedInstanceState);
        YYStatistics.getInstance().onCreate(activity, savedInstanceState);
        YYADs.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        YYChannels.getInstance().onStart(activity);
        YYStatistics.getInstance().onStart(activity);
        YYADs.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        YYChannels.getInstance().onResume(activity);
        YYStatistics.getInstance().onResume(activity);
        YYADs.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        YYChannels.getInstance().onPause(activity);
        YYStatistics.getInstance().onPause(activity);
        YYADs.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        YYChannels.getInstance().onStop(activity);
        YYStatistics.getInstance().onStop(activity);
        YYADs.getInstance().onStop(activity);
    }

    public void onReStart(Activity activity) {
        YYChannels.getInstance().onReStart(activity);
        YYStatistics.getInstance().onReStart(activity);
        YYADs.getInstance().onReStart(activity);
    }

    public void onDestroy(Activity activity) {
        YYChannels.getInstance().onDestroy(activity);
        YYStatistics.getInstance().onDestroy(activity);
        YYADs.getInstance().onDestroy(activity);
    }

    /**
     * Only ads and channels receive this event, and ads go first, unlike the other forwarders;
     * statistics plugins are not sent new intents.
     */
    public void onNewIntent(Intent intent) {
        YYADs.getInstance().onNewIntent(intent);
        YYChannels.getInstance().onNewIntent(intent);
    }

    /**
     * Statistics plugins are left out of this and the following result, state and configuration
     * callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YYChannels.getInstance().onActivityResult(requestCode, resultCode, data);
        YYADs.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YYChannels.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        YYADs.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        YYChannels.getInstance().onSaveInstanceState(outState);
        YYADs.getInstance().onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        YYChannels.getInstance().onRestoreInstanceState(savedInstanceState);
        YYADs.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        YYChannels.getInstance().onConfigurationChanged(newConfig);
        YYADs.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * The same agreement flag goes to all three facades, channels first.
     */
    public void agreementStatus(boolean isAgreement) {
        YYChannels.getInstance().agreementStatus(isAgreement);
        YYStatistics.getInstance().agreementStatus(isAgreement);
        YYADs.getInstance().agreementStatus(isAgreement);
    }

    /**
     * Scans the com.brabevel.sdk.routers package for class names and lets each router fill one map
     * per plugin type. A listed exception is printed and swallowed. Types not yet registered when
     * it is thrown stay empty.
     */
    private void registerPlugin(Application application) {
        try {
            // Class names found under the routers package are the only candidates; PluginFactory
            // loads each and uses those implementing IRouteLoad.
            Set<String> files = ClassUtils.getFileNameByPackageName(application, "com.brabevel.sdk.routers");
            PluginFactory.registerPlugin(MWChannels.class, files);
            PluginFactory.registerPlugin(MWStatistics.class, files);
            PluginFactory.registerPlugin(MWADs.class, files);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException |
                ClassNotFoundException e) {
            // Startup carries on after the stack trace; YYADs then gets a null list for an
            // unregistered type, and its forwarders skip the call.
            e.printStackTrace();
        }

    }
}
