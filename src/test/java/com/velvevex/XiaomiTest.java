package com.velvevex;

import static com.velvevex.Demo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dallatro.h5game.MainActivity;
import com.velvevex.listener.BKListener;
import com.velvevex.ui.activity.RealNameActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Login through the Xiaomi channel (selflogin=0): D4, D5, D6, D7, D9, D10, D12. */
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

    /** D4: channel login, then an optional update whose button opens the new version. */
    @Test
    public void loginWithOptionalUpdate() {
        MainActivity demo = start("latestversion=2.0&updatetype=2");
        login(demo);
        assertTrue(log(demo).contains("\"uid\""));
        Dialog update = updateDialog(demo);
        assertEquals(View.VISIBLE, view(demo, update, "next_button_updata").getVisibility());
        click(view(demo, update, "button_updata"));
        Intent open = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://api.velvevex.example/download/game-2.0.apk", open.getDataString());
    }

    /** D4: a forced update offers no "later" and can't be cancelled. */
    @Test
    public void forcedUpdate() {
        MainActivity demo = start("latestversion=3.0&updatetype=1");
        login(demo);
        Dialog update = updateDialog(demo);
        assertEquals(View.GONE, view(demo, update, "next_button_updata").getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    /** D6: payself 0 → Xiaomi billing answers unpaid → closed; otherwise the order's page is opened. */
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

    /** D7: the certificate of a channel account follows channel_adult: else → not verified, 408 minor, 407 adult. */
    @Test
    public void channelAdultMapping() {
        MainActivity demo = start("");
        login(demo);
        assertTrue(certificate(demo).endsWith("result=false, msg=成功, isautonym=0, isnonage=0, type=0"));
        verify(demo, (LocalDate.now().getYear() - 12) + "0101");
        assertTrue(certificate(demo).endsWith("isnonage=1, type=2"));
        demo.getSharedPreferences("mi_account", 0).edit().clear().commit();   // another Xiaomi account
        login(demo);
        verify(demo, "19800101");
        assertTrue(certificate(demo).endsWith("isnonage=0, type=3"));
    }

    private static void verify(MainActivity demo, String birth) {
        RealNameActivity.startRealNameActivity(demo, 1, null, "");
        realName(started(demo, RealNameActivity.class), "110101" + birth + "1234");
        int before = logins();
        click(demo.mBtnswa);    // switch account: logout, login again with the new channel_adult
        until("login again", () -> logins() > before);
    }

    /** The demo's log line of the certificate the button fetched. */
    private static String certificate(MainActivity demo) {
        int before = lines("实名信息").size();
        click(demo.mBtnperson);
        until("certificate", () -> lines("实名信息").size() > before);
        return lines("实名信息").get(before);
    }

    /** D5, D9, D10, D12: role report, exit cancelled (button and Back) and confirmed, logout, lifecycle. */
    @Test
    public void roleExitLogoutLifecycle() {
        MainActivity demo = start("");
        login(demo);
        click(demo.mBtninfo);
        assertTrue(log(demo).contains("\"roleName\":\"王者\""));

        MiCommplatform.setExitConfirmedForTest(false);
        click(demo.mBtnexit);
        until("exit cancelled", () -> log(demo).contains("取消退出"));
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MiCommplatform.setExitConfirmedForTest(true);
        String[] exit = new String[1];
        VELVEVEX.getInstance().exit(demo, new BKListener() {
            @Override
            public void onSuccess(String msg) {
                exit[0] = msg;
            }

            @Override
            public void onFail(String errormsg) {
                exit[0] = errormsg;
            }
        });
        until("exit confirmed", () -> "success".equals(exit[0]));

        int before = logins();
        click(demo.mBtnlogout);
        assertEquals("登出类型1", toast());
        until("login again", () -> logins() > before);
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
    }
}
