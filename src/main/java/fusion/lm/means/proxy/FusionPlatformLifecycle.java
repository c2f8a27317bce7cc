/*
 * Relays Application and Activity lifecycle events from the host app to the channel module that
 * ModuleFactory picks. onApplicationAttachBaseContext has to run first. It asks the factory for
 * the module, keeps the module as the Application handler if it implements Appication, and adds it
 * to an ActivityCallBacks collection if it implements ActivityCallback. It then registers
 * FusionActivityLifecycleCallback on the application. Each lifecycle method writes a numbered
 * trace line through SdkFileUtil; the others then forward to the stored handler or collection and
 * do nothing more while that one is still null. The single shared instance holds both handlers for
 * the life of the process.
 */
package fusion.lm.means.proxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import fusion.lm.communal.ReleaseSwitch;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.ResUtils;
import fusion.lm.communal.utils.various.SdkFileUtil;
import fusion.lm.means.callback.ActivityCallBacks;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.callback.Appication;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.module.ModuleFactory;

/**
 * 应用生命周期
 * 用于获取渠道SDK的生命周期函数，作为application与activity的透传
 */
public class FusionPlatformLifecycle {
    /**
     * Declared volatile so that a thread which sees a non-null value outside the lock in
     * getInstance also sees the fully constructed object.
     */
    private static volatile FusionPlatformLifecycle instance = null;
    /**
     * Set at most once, from the first channel module that implements Appication; later modules
     * never replace it. While it is null, every Application event after attach is only traced.
     */
    private Appication iAppication;//application接口类
    /**
     * Created on the first attach even when the module is not an ActivityCallback, so activity
     * events then reach an empty collection instead of being skipped. It is null only before
     * attach or when the factory returned no module.
     */
    private ActivityCallBacks activityCallBacks;//activity生命接口集合类

    public static FusionPlatformLifecycle getInstance() {

        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (FusionPlatformLifecycle.class) {
                if (instance == null) {
                    instance = new FusionPlatformLifecycle();
                }
            }
        }
        return instance;
    }

    private FusionPlatformLifecycle() {
    }

    /**
     * 获得当前进程的名字
     *
     * @return 进程名
     */
    private String getCurrentProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {

            if (process.pid == pid) {

                return process.processName;
            }
        }

        return null;
    }


    /**
     * 设置activity生命周期回调
     *
     */
    private void setActivityLife(CommonInterface commonInterface) {
        if (activityCallBacks == null) {
            activityCallBacks = new ActivityCallBacks();
        }
        // Only modules that implement ActivityCallback join the collection; each call adds the
        // module it is given.
        if (commonInterface instanceof ActivityCallback) {
            ActivityCallback activityCallback = (ActivityCallback) commonInterface;
            activityCallBacks.addActivityCallBack(activityCallback);//添加监听
        }
    }

    /**
     * 设置Application生命周期回调
     */
    private void setAppliactionLife(Application application, Context base, CommonInterface commonInterface) {
        // The null check keeps the first handler: on a later attach, the earlier Appication module
        // stays and is the one told about the new base context.
        if (iAppication == null) {
            if (commonInterface instanceof Appication) {
                iAppication = (Appication) commonInterface;
            }
        }
        // attachBaseContext is forwarded at once, in the same call that chose the module; a module
        // that is not an Appication gets no Application events at all.
        if (iAppication != null) {
            iAppication.onAttachBaseContext(application, base);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkFileUtil.getInstence().write("6.onActivityResult    生命周期onActivityResult", activity);
        // As in every activity method below, this check fails only before a successful attach;
        // after that, the call goes to the ActivityCallBacks collection.
        if (activityCallBacks != null) {
            activityCallBacks.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 18
     */
    public void onApplicationAttachBaseContext(Application application, Context base) {
        SdkFileUtil.getInstence().write("18.onApplicationAttachBaseContext    onApplicationAttachBaseContext接口", application);
        Log.v("lmgame_sdk", "lm Application attachBaseContext");
        //根据渠道实例化对应的对象
        CommonInterface channelModule = ModuleFactory.getInstance().getChannelModule(base);
        // A null module ends setup here: neither handler is set and no lifecycle callback is
        // registered, so every later event is traced but never forwarded.
        if (channelModule == null) {
            LmGameLogger.e("lmgame_sdk", "渠道sdk对接实例化失败,channelModule is null");
            return;
        }
        LmGameLogger.e("lmgame_sdk", "渠道sdk对接实例化成功,类名:" + channelModule.getModuleName());
        // Application wiring comes before activity wiring, and both come before the lifecycle
        // callback is registered. The module's attachBaseContext has therefore run, and the
        // collection exists, before any event can come through FusionActivityLifecycleCallback.
        setAppliactionLife(application, base, channelModule);
        setActivityLife(channelModule);

        // Each call registers another FusionActivityLifecycleCallback with the application, so
        // attaching twice registers two.
        application.registerActivityLifecycleCallbacks(new FusionActivityLifecycleCallback());
    }

    /**
     * 20
     */
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        SdkFileUtil.getInstence().write("20.onApplicationConfigurationChanged    onApplicationConfigurationChanged接口", application);
        Log.v("lmgame_sdk", "lm Application onConfigurationChanged");

        // Configuration changes reach the channel only when attach found an Appication module.
        if (iAppication != null)
            iAppication.onConfigurationChanged(application, newConfig);
    }

    /**
     * 19
     */
    public void onApplicationCreate(Application application) {
        SdkFileUtil.getInstence().write("19.onApplicationCreate    onApplicationCreate接口", application);
        Log.v("lmgame_sdk", "lm Application onCreate");
        // These steps run before iAppication.onCreate, so the channel's onCreate finds resources,
        // the cache directory and the log setting already in place.
        ResUtils.init(application);//获取资源工具类初始化
        SdkFileUtil.getInstence().initCacheDirPath(application.getApplicationContext());
        // Missing meta-data falls back to true, so ON_LINE is true unless the manifest sets
        // fusion_lm_online to false.
        ReleaseSwitch.ON_LINE = ManifestUtil.getMetaBoolean(application, "fusion_lm_online", true);
        LmGameLogger.init(ReleaseSwitch.SHOW_LOG);//初始化调试日志是否显示,true代表显示,false代表隐藏

        if (iAppication != null)
            iAppication.onCreate(application);
    }

    /**
     * 17
     */
    public void onBackPressed(Activity activity) {
        SdkFileUtil.getInstence().write("17.onBackPressed    onBackPressed接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        SdkFileUtil.getInstence().write("7.onConfigurationChanged    生命周期onConfigurationChanged", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        SdkFileUtil.getInstence().write("28.onCreate    onCreate接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onCreate(activity, savedInstanceState);
        }
    }

    public void onDestroy(Activity activity) {
        SdkFileUtil.getInstence().write("13.onDestroy    生命周期onDestroy", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkFileUtil.getInstence().write("14.onNewIntent    onNewIntent接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onNewIntent(activity, intent);
        }
    }

    public void onPause(Activity activity) {
        SdkFileUtil.getInstence().write("9.onPause    生命周期onPause", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onPause(activity);
        }
    }

    /**
     * 15
     *
     * @param requestCode  请求代码
     * @param permissions  申请的权限，string
     * @param grantResults 申请的权限结果，返回int
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Passed through unchanged for every request code; no filtering by requestCode happens at
        // this layer.
        SdkFileUtil.getInstence().write("15.onRequestPermissionsResult    onRequestPermissionsResult接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onRestart(Activity activity) {
        SdkFileUtil.getInstence().write("11.onRestart    生命周期onRestart", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onRestart(activity);
        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        SdkFileUtil.getInstence().write("27.onRestoreInstanceState    onRestoreInstanceState接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public void onResume(Activity activity) {
        SdkFileUtil.getInstence().write("8.onResume    生命周期onResume", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onResume(activity);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        SdkFileUtil.getInstence().write("26.onSaveInstanceState    onSaveInstanceState接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onSaveInstanceState(activity, outState);
        }
    }

    public void onStart(Activity activity) {
        SdkFileUtil.getInstence().write("10.onStart    生命周期onStart", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        SdkFileUtil.getInstence().write("12.onStop    生命周期onStop", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onStop(activity);
        }
    }

    /**
     * 21
     */
    public void onTerminate(Application application) {
        SdkFileUtil.getInstence().write("21.onApplicationTerminate    onApplicationTerminate接口", application);
        Log.v("lmgame_sdk", "lm Application onTerminate");

        if (iAppication != null)
            iAppication.onTerminate(application);
    }

    /**
     * 16
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // The leading number in each trace string matches the number in that method's doc comment,
        // as in the other documented methods; the trace text, not the caller, identifies which
        // event was logged.
        SdkFileUtil.getInstence().write("16.onWindowFocusChanged    onWindowFocusChanged接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onWindowFocusChanged(activity, hasFocus);
        }
    }
}
