package com.velvevex;

import static com.velvevex.Demo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dallatro.h5game.MainActivity;
import com.velvevex.ui.activity.KLLoginActivity;
import com.velvevex.ui.activity.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;

import support.Run;

/** The own account screens (selflogin=1). */
@RunWith(RobolectricTestRunner.class)
public class OwnAccountTest {
    private final String name = "u" + System.nanoTime();

    /** Empty fields and a wrong password are refused; the account is saved and offered again. */
    @Test
    public void loginRulesAndSavedAccount() {
        MainActivity demo = start("selflogin=1&forceautonym=0");
        KLLoginActivity login = open(demo, demo.mBtnlogin, KLLoginActivity.class);
        tap(login, "bk_login");
        assertEquals("账号不能为空！", toast());
        type(login, "bk_edit_user", name);
        tap(login, "bk_login");
        assertEquals("密码不为空！", toast());

        assertNull(ownLogin(demo, name, "pw1"));
        assertTrue(log(demo).contains("登录成功"));

        KLLoginActivity again = open(demo, demo.mBtnlogin, KLLoginActivity.class);
        assertEquals(name, ((EditText) view(again, null, "bk_edit_user")).getText().toString());
        tap(again, "userpwd");
        assertTrue(((EditText) view(again, null, "bk_edit_pwd")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(again, "userlist");   // the saved-account list
        until("account list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id(again, "poplist"));
        assertEquals(name, list.getAdapter().getItem(0));
        type(again, "bk_edit_pwd", "wrong");
        tap(again, "bk_login");
        until("refusal", () -> "密码错误".equals(toast()));
    }

    /** Forced real-name after login (empty fields refused), then the certificate shows an adult. */
    @Test
    public void realNameAfterLoginThenCertificate() {
        MainActivity demo = start("selflogin=1&forceautonym=1");
        Activity realName = ownLogin(demo, name, "pw");
        assertEquals(View.GONE, view(realName, null, "bk_but_nextverify").getVisibility());
        tap(realName, "bk_but_verify");
        assertEquals("请输入真实姓名！", toast());
        realName(realName, "110101199001011234");
        until("login after real-name", () -> logins() == 1);
        click(demo.mBtnperson);
        until("certificate", () -> !lines("实名信息").isEmpty());
        assertEquals("实名信息：result=true, msg=成功, isautonym=1, isnonage=0, type=3", lines("实名信息").get(0));
        // after logout the server refuses with no data: the demo still gets an unverified answer
        click(demo.mBtnlogout);
        click(demo.mBtnperson);
        until("refused certificate", () -> lines("实名信息").size() == 2);
        assertEquals("实名信息：result=false, msg=成功, isautonym=0, isnonage=0, type=0", lines("实名信息").get(1));
    }

    /** Real-name skipped (forceautonym 2), then pay refused: an unverified account's pay opens the real-name screen. */
    @Test
    public void unverifiedPayIsRefused() {
        MainActivity demo = start("selflogin=1&forceautonym=2");
        Activity realName = ownLogin(demo, name, "pw");
        tap(realName, "bk_but_nextverify");
        until("login after skip", () -> logins() == 1);
        click(demo.mBtnpay);
        Activity again = started(demo, RealNameActivity.class);
        assertEquals("请先实名后再支付！", toast());
        assertEquals(View.VISIBLE, view(again, null, "bk_but_backgame").getVisibility());
        assertEquals(0, Run.exitStatus(() -> tap(again, "bk_but_exit")));
    }

    /** Guest (forceautonym 3): back to game goes on with the login, unverified. */
    @Test
    public void guestGoesBackToGame() {
        MainActivity demo = start("selflogin=1&forceautonym=3");
        tap(ownLogin(demo, name, "pw"), "bk_but_backgame");
        until("login after back to game", () -> logins() == 1);
    }

    /** A verified minor is polled (a poll lost to a timeout is made again), told the limit, and logged out after the countdown. */
    @Test
    public void minorIsLoggedOutByOnlineTime() {
        VELVEVEX.getInstance().openLog(true); // the SDK's log shows each request
        MainActivity demo = start("selflogin=1&forceautonym=1&minutetime=0&onlinetime_delay=11000");
        Activity realName = ownLogin(demo, name, "pw");
        realName(realName, "110101" + (LocalDate.now().getYear() - 10) + "01011234");
        until("first poll", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("post /Api/Member/onlinetime")));
        set("onlinetime_delay=0");
        until("limit notice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id(demo, "force_exit_msg")) != null);
        until("logout", () -> toast().startsWith("登出类型"));
        // a poll answered after the logout still shows its notice; all count down here, not in the next test
        until("notices closed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
