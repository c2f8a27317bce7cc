package com.taltanix.sdk.bugly;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglySdkManager extends BaseSdkManager {
    private Application application;

    private static final class ManagerHolder {
        private static final BuglySdkManager instance = new BuglySdkManager();
    }

    public static BuglySdkManager getInstance() {
        return ManagerHolder.instance;
    }

    public static void postException(int i5, String s1, String s2, String st) {
        CrashReport.postException(i5, s1, s2, st, null);
    }

    @Override
    public void initApplication(Application application) {
        this.application = application;
    }

    @Override
    public void bindMainActivityLifeCircle(int f, Activity activity) {
        if (f == AppConstants.ActivityLife.ON_CREATE) {
            String appId = AppConstants.Core.sdkKey("bugly", "appId", "YOUR_BUGLY_APP_ID");
            boolean isDebug = false;
            //bugly 初始化
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
            strategy.setAppChannel(AppConstants.Core.APP_CHANNEL); //设置渠道
            CrashReport.initCrashReport(application, appId, isDebug, strategy);
        }
    }
}
