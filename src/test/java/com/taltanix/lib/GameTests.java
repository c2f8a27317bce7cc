package com.taltanix.lib;

import static support.Run.until;

import com.brabevel.yysdk.BrabeVelSDK;
import com.dallatro.h5game.GameActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ServerProcess;

/** Starts the game as its launcher entry does and waits for what the SDK evaluates back into JS. */
final class GameTests {
    private static ActivityController<GameActivity> game;

    private GameTests() {
    }

    static ActivityController<GameActivity> start() {
        ServerProcess.ensureRunning();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        // JsToJava and TaltanixSdk keep the engine's activity and the channel manager of the process;
        // each test is a new process start.
        ReflectionHelpers.setStaticField(JsToJava.class, "cocos2dxActivity", null);
        ReflectionHelpers.setField(TaltanixSdk.getInstance(), "manager", null);
        TaltanixSdk.getInstance().isSdkLoadFinish = 0;
        // the channel's onCreate adds its agreement listener to the SDK singleton once per process
        BrabeVelSDK.getInstance().listeners.clear();
        return game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Ends the game's activity, which stops the SDKs' timers, so nothing runs on into the next test. */
    static void end() {
        if (game != null) {
            game.pause().stop().destroy();
            game = null;
        }
    }

    /** Whether a log line of the lower layers holds the text. */
    static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Starts the game and logs in through the whole chain; returns the JS login result. */
    static String login() {
        start();
        JsToJava.userLogin();
        return js("cc.Platform.onSuccess('userLogin'");
    }

    /** Waits for the JS text that starts with the given prefix and returns it. */
    static String js(String prefix) {
        until(prefix, () -> Cocos2dxJavascriptJavaBridge.EVALUATED.stream().anyMatch(s -> s.startsWith(prefix)));
        return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
    }
}
