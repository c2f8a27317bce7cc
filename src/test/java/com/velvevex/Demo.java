package com.velvevex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallatro.h5game.MainActivity;
import com.velvevex.ui.activity.MHPerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.ServerProcess;

/** Shared steps of the VELVEVEX tests: the demo's start, waiting for the stand-in server, reading the screen. */
final class Demo {
    private Demo() {
    }

    /** Lets the main looper and the network run until the condition holds (10 s at most). */
    static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void set(String settings) {
        ServerProcess.control("/stub/set?" + settings);
    }

    /** MHPerActivity (consent accepted on first start) → MainActivity, init answered. */
    static MainActivity start(String settings) {
        ShadowLog.stream = System.out;
        ServerProcess.ensureRunning();
        set("selflogin=0&payself=0&forceautonym=1&minutetime=5&latestversion=&updatetype=2&" + settings);
        Activity per = Robolectric.buildActivity(MHPerActivity.class).setup().get();
        until("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        click(consent.findViewById(id(per, "dialog_protocol_cb")));
        click(consent.findViewById(id(per, "dialog_per_sure")));
        until("main activity started", () -> shadowOf(per).peekNextStartedActivity() != null);
        Intent main = shadowOf(per).getNextStartedActivity();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        until("init", () -> log(demo).contains("初始化成功"));
        return demo;
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String log(MainActivity demo) {
        return demo.tv.getText().toString();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void type(Activity a, String idName, String text) {
        ((TextView) a.findViewById(id(a, idName))).setText(text);
    }
}
