package com.taltanix.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.brabevel.yysdk.BrabeVelSDK;
import com.dallatro.h5game.GameActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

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

    /** Runs the main looper, its clock 50 ms a step, and lets background requests answer until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for " + what + "; JS got " + Cocos2dxJavascriptJavaBridge.EVALUATED, condition.getAsBoolean());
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
        waitFor(prefix, () -> Cocos2dxJavascriptJavaBridge.EVALUATED.stream().anyMatch(s -> s.startsWith(prefix)));
        return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
    }
}
