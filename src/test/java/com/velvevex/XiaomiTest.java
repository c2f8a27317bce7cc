package com.velvevex;

import static com.velvevex.Demo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dallatro.h5game.MainActivity;
import com.velvevex.bktpsdk.TPSDK;
import com.velvevex.bktpsdk.TPSDKClient;
import com.velvevex.constants.AppConstants;
import com.velvevex.utils.SecurityUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.ServerProcess;
import support.Run;

/** Login through the Xiaomi channel (selflogin=0), and the demo's calls after it. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiTest {

    private static void login(MainActivity demo) {
        int before = logins();
        click(demo.mBtnlogin);
        until("channel login", () -> logins() > before);
    }

    private static Dialog updateDialog(MainActivity demo) {
        until("update notice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id(demo, "button_updata")) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Channel login, then an optional update whose button opens the new version; a forced one offers no "later". */
    @Test
    public void loginWithOptionalOrForcedUpdate() {
        MainActivity demo = start("latestversion=2.0&updatetype=2");
        // a channel login the server refuses (no channel uid) reaches the demo as a failure
        demo.getSharedPreferences("mi_account", Context.MODE_PRIVATE).edit().putString("uid", "").commit();
        click(demo.mBtnlogin);
        until("login refused", () -> log(demo).contains("登录失败"));
        demo.getSharedPreferences("mi_account", Context.MODE_PRIVATE).edit().remove("uid").commit();
        login(demo);
        assertTrue(log(demo).contains("\"uid\""));
        Dialog update = updateDialog(demo);
        assertEquals(View.VISIBLE, view(demo, update, "next_button_updata").getVisibility());
        click(view(demo, update, "button_updata"));
        Intent open = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://api.velvevex.example/download/game-2.0.apk", open.getDataString());

        set("latestversion=3.0&updatetype=1");
        click(demo.mBtnswa);
        until("another update notice", () -> ShadowDialog.getLatestDialog() != update);
        Dialog forced = updateDialog(demo);
        assertEquals(View.GONE, view(demo, forced, "next_button_updata").getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    /** Payself 0 → Xiaomi billing answers unpaid → closed; otherwise the order's page is opened. */
    @Test
    public void payBranches() {
        MainActivity demo = start("payself=0");
        login(demo);
        click(demo.mBtnpay);
        until("billing closed", () -> log(demo).contains("充值关闭"));
        assertTrue(log(demo).contains("\"amount\":\"1\""));
        set("payself=1");
        click(demo.mBtnpay);
        until("pay page", () -> shadowOf(demo).peekNextStartedActivity() != null);
        assertTrue(shadowOf(demo).getNextStartedActivity().getDataString().startsWith("https://api.velvevex.example/pay/VX"));
    }

    /** The certificate of a channel account follows channel_adult: else → not verified, 408 minor, 407 adult. */
    @Test
    public void channelAdultMapping() {
        MainActivity demo = start("");
        login(demo);
        assertTrue(certificate(demo).endsWith("result=false, msg=成功, isautonym=0, isnonage=0, type=0"));
        verify(demo, (LocalDate.now().getYear() - 12) + "0101");
        assertTrue(certificate(demo).endsWith("isnonage=1, type=2"));
        verify(demo, "19800101");
        assertTrue(certificate(demo).endsWith("isnonage=0, type=3"));
    }

    /** The channel account's own real-name, made on the server; the next login brings its channel_adult. */
    private static void verify(MainActivity demo, String birth) {
        ServerProcess.control("/Api/Member/certificateverify?token=" + AppConstants.Token + "&realname=Zhang&idcard=110101" + birth + "1234");
        int before = logins();
        click(demo.mBtnswa);    // switch account: logout, login again
        until("login again", () -> logins() > before);
    }

    /** The demo's log line of the certificate the button fetched. */
    private static String certificate(MainActivity demo) {
        int before = lines("实名信息").size();
        click(demo.mBtnperson);
        until("certificate", () -> lines("实名信息").size() > before);
        return lines("实名信息").get(before);
    }

    /** A login and a logout each post LogReport's form: the account in data, a sign over the sorted values and the key. */
    @Test
    public void loginAndLogoutPostTheirLogs() {
        MainActivity demo = start("");
        login(demo);
        String user = "userName=" + AppConstants.userName;
        click(demo.mBtnlogout);
        for (String msg : new String[] {"login", "logout"}) {
            until(msg + " log", () -> logForm(msg, user) != null);
            Map<String, String> form = logForm(msg, user);
            String sign = form.remove("sign");
            assertEquals(SecurityUtils.getMD5Str(String.join("", form.values()) + AppConstants.appKey), sign);
        }
    }

    /** The form of the account's log with that msg, as the stand-in server received it (its log), sorted by key. */
    private static Map<String, String> logForm(String msg, String user) {
        try {
            for (String line : Files.readAllLines(Path.of("target/stub-server.log"))) {
                Map<String, String> form = new TreeMap<>();
                for (String pair : line.startsWith("log {") ? line.substring(5, line.length() - 1).split(", ") : new String[0]) {
                    form.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                if (msg.equals(form.get("msg"))
                        && ("&" + new String(Base64.getDecoder().decode(form.get("data"))) + "&").contains("&" + user + "&")) {
                    return form;
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Role report, logout, a lifecycle step reaching the SDK, exit cancelled (button, Back) and confirmed. */
    @Test
    public void roleLogoutLifecycleExit() {
        MainActivity demo = start("");
        login(demo);
        click(demo.mBtninfo);
        assertTrue(log(demo).contains("\"roleName\":\"王者\""));

        int before = logins();
        click(demo.mBtnlogout);
        assertEquals("登出类型1", toast());
        until("login again", () -> logins() > before);

        // the demo's pause reaches the SDK's channel client
        TPSDK client = TPSDK.getInstatnce();
        List<Activity> paused = new ArrayList<>();
        ReflectionHelpers.setStaticField(TPSDK.class, "mRhysdk", new TPSDKClient() {
            @Override
            public void onPause(Activity activity) {
                paused.add(activity);
            }
        });
        try {
            controller.pause();
        } finally {
            ReflectionHelpers.setStaticField(TPSDK.class, "mRhysdk", client);
        }
        assertEquals(List.of(demo), paused);
        controller.resume();

        MiCommplatform.setExitConfirmedForTest(false);
        click(demo.mBtnexit);
        until("exit cancelled", () -> log(demo).endsWith("取消退出！\n"));
        String beforeBack = log(demo);
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until("Back's exit cancelled", () -> !log(demo).equals(beforeBack) && log(demo).endsWith("取消退出！\n"));
        MiCommplatform.setExitConfirmedForTest(true);
        assertEquals(0, Run.exitStatus(() -> click(demo.mBtnexit)));
        assertTrue(log(demo).endsWith("退出成功！\n"));
    }
}
