/*
 * Starts the game's side of the fusion layer in the order the game would: the application hooks,
 * then a created Activity, then FusionInit with this object as its listener, then start and
 * resume. Each of start and resume is followed by the matching FusionCommonSdk call. Every
 * listener callback is appended to events as a "name:argument" string in call order. Tests poll
 * those strings with has or read them directly.
 */
package fusion;

import android.app.Activity;
import android.app.Application;

import com.brabevel.yysdk.BrabeVelSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPlatformLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's side of the fusion layer as the game does (GameActivity's application hooks, then
 * FusionSdkManager's FusionInit on create) and records what reaches the game's FusionsdkListener.
 */
public class FusionGame implements FusionsdkListener {
    /**
     * Entries such as "initSuc:null" or "onResult:108109 onClickOk" are appended in call order, so
     * tests can compare positions with indexOf.
     */
    public final List<String> events = new ArrayList<>();
    ActivityController<Activity> controller;
    public Activity activity;

    public FusionGame start() {
        Application app = RuntimeEnvironment.getApplication();
        // the channel's onCreate adds its agreement listener to the SDK singleton once per process
        BrabeVelSDK.getInstance().listeners.clear();
        FusionPlatformLifecycle.getInstance().onApplicationAttachBaseContext(app, app);
        FusionPlatformLifecycle.getInstance().onApplicationCreate(app);
        controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        // FusionInit runs after create and before start, so the listener is registered before the
        // SDK is told of any start or resume.
        FusionCommonSdk.getInstance().FusionInit(activity, this);
        controller.start();
        // The Activity's own callbacks run first, then the game's explicit relay of the same
        // event, so a layer that receives both must count it once.
        FusionCommonSdk.getInstance().onStart(activity);
        controller.resume();
        FusionCommonSdk.getInstance().onResume(activity);
        return this;
    }

    public boolean has(String prefix) {
        // True as soon as any recorded event starts with prefix; for example, "onLoginSuc" matches
        // "onLoginSuc:{...}".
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
