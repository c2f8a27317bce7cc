package fusion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.brabevel.yysdk.BrabeVelSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPlatformLifecycle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the game's side of the fusion layer as the game does (GameActivity's application hooks, then
 * FusionSdkManager's FusionInit on create) and records what reaches the game's FusionsdkListener.
 */
class FusionGame implements FusionsdkListener {
    final List<String> events = new ArrayList<>();
    ActivityController<Activity> controller;
    Activity activity;

    FusionGame start() {
        Application app = RuntimeEnvironment.getApplication();
        // the game's build sets these (the Cocos library's manifest lines)
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putInt("brabevel_gameId", 1001);
        metaData.putString("brabevel_lm_app_key", "brabevel-app-key");
        metaData.putString("brabevel_lm_gameVersion", "1.0.0");
        // the channel's onCreate adds its agreement listener to the SDK singleton once per process
        BrabeVelSDK.getInstance().listeners.clear();
        FusionPlatformLifecycle.getInstance().onApplicationAttachBaseContext(app, app);
        FusionPlatformLifecycle.getInstance().onApplicationCreate(app);
        controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        FusionCommonSdk.getInstance().FusionInit(activity, this);
        controller.start();
        FusionCommonSdk.getInstance().onStart(activity);
        controller.resume();
        FusionCommonSdk.getInstance().onResume(activity);
        return this;
    }

    /** Runs the main looper, its clock and background requests until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean has(String prefix) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    @Override public void initSuc(String msg) { events.add("initSuc:" + msg); }
    @Override public void initFailed(String msg) { events.add("initFailed:" + msg); }
    @Override public void onLoginSuc(String loginInfo) { events.add("onLoginSuc:" + loginInfo); }
    @Override public void onLoginFailed(String msg) { events.add("onLoginFailed:" + msg); }
    @Override public void onLogout(boolean isRelogin) { events.add("onLogout:" + isRelogin); }
    @Override public void onPaySuc(String msg) { events.add("onPaySuc:" + msg); }
    @Override public void onPayFail(String msg) { events.add("onPayFail:" + msg); }
    @Override public void onExit() { events.add("onExit"); }
    @Override public void onResult(int code, String msg) { events.add("onResult:" + code + " " + msg); }
}
