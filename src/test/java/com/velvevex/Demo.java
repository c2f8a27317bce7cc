/*
 * Holds the steps the demo tests chain together. start configures the server through its /stub/set
 * control query, passes the consent dialog on MHPerActivity, builds MainActivity from the intent
 * it started, and waits until the on-screen log shows the init answer. Robolectric only records
 * started activities, so screens are reached by tapping a view and then building the started
 * activity from its recorded intent. Views are found by resource id name. Results are read from
 * the latest toast, the demo's on-screen log and its logcat lines under MainActivity.TAG.
 */
package com.velvevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallatro.h5game.MainActivity;
import com.velvevex.ui.activity.KLLoginActivity;
import com.velvevex.ui.activity.MHPerActivity;
import com.velvevex.ui.activity.RealNameActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.ServerProcess;

/** Shared steps of the VELVEVEX tests: the demo's start, waiting for the stand-in server, reading the screen. */
final class Demo {
    private Demo() {
    }

    /**
     * start sets it to the latest MainActivity's controller, replacing the previous one.
     */
    static ActivityController<MainActivity> controller;

    static void set(String settings) {
        ServerProcess.control("/stub/set?" + settings);
    }

    /** MHPerActivity (consent accepted on first start) → MainActivity, init answered. */
    static MainActivity start(String settings) {
        ShadowLog.stream = System.out;
        ServerProcess.ensureRunning();
        set("selflogin=0&payself=0&forceautonym=1&minutetime=5&onlinetime_delay=0&latestversion=&updatetype=2&" + settings);
        Activity per = Robolectric.buildActivity(MHPerActivity.class).setup().get();
        // The consent dialog may appear only after the activity's setup, hence the wait rather
        // than a direct read.
        until("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The checkbox is ticked before sure is pressed; DemoStartTest shows that sure without it
        // is refused with a toast and starts nothing.
        click(consent.findViewById(id(per, "dialog_protocol_cb")));
        click(consent.findViewById(id(per, "dialog_per_sure")));
        until("main activity started", () -> shadowOf(per).peekNextStartedActivity() != null);
        Intent main = shadowOf(per).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity demo = controller.get();
        until("init", () -> log(demo).contains("初始化成功"));
        return demo;
    }

    /** Taps the view and builds the activity it started. */
    static <T extends Activity> T open(Activity from, View tap, Class<T> cls) {
        click(tap);
        return started(from, cls);
    }

    static <T extends Activity> T started(Activity from, Class<T> cls) {
        // peek waits without taking the intent. getNextStartedActivity then takes it, and the
        // class check fails the test if another screen was started.
        until(cls.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The view of the activity (or dialog) by its id name. */
    static View view(Activity a, Dialog d, String name) {
        // Names resolve against the activity's resources even for dialog views, which works
        // because the dialogs' layouts come from the same package.
        return d == null ? a.findViewById(id(a, name)) : d.findViewById(id(a, name));
    }

    static void tap(Activity a, String name) {
        click(view(a, null, name));
    }

    /** Logs in with the own account screen; the real-name screen, when one comes, is returned. */
    static Activity ownLogin(MainActivity demo, String name, String pwd) {
        KLLoginActivity login = open(demo, demo.mBtnlogin, KLLoginActivity.class);
        type(login, "bk_edit_user", name);
        type(login, "bk_edit_pwd", pwd);
        // Login counts as done when either a new login result line appears or the login screen
        // starts another activity. In the first case it returns null; in the second it returns the
        // real-name screen.
        int before = logins();
        tap(login, "bk_login");
        until("login done", () -> logins() > before || shadowOf(login).peekNextStartedActivity() != null);
        return logins() > before ? null : started(login, RealNameActivity.class);
    }

    /** How many logins the demo has logged ("登录结果"). */
    static int logins() {
        return lines("登录结果").size();
    }

    /** The demo's log lines that start so. */
    static List<String> lines(String start) {
        // Only messages logged under MainActivity.TAG whose text starts with the given prefix are
        // kept, in log order.
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream().map(l -> l.msg).filter(m -> m.startsWith(start)).collect(Collectors.toList());
    }

    static void realName(Activity screen, String idcard) {
        type(screen, "bk_edit_realname", "张三");
        type(screen, "bk_edit_idcard", idcard);
        tap(screen, "bk_but_verify");
        // The screen finishing is the sign that the server's verification answer has been handled.
        until("real-name answered", screen::isFinishing);
    }

    static int id(Activity a, String name) {
        // getIdentifier gives 0 when the package has no id of that name.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void click(View v) {
        v.performClick();
        // Idling the main looper runs the work the click posted before the helper returns, so
        // callers can read toasts and dialogs at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String log(MainActivity demo) {
        return demo.tv.getText().toString();
    }

    static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so comparisons and startsWith
        // don't throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void type(Activity a, String idName, String text) {
        ((TextView) a.findViewById(id(a, idName))).setText(text);
    }
}
