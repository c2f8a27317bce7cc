/*
 * Sends the game's JS calls through JsToJava down the chain and checks either the JS evaluated
 * back or the channel's log lines. Most tests log in first through GameTests.login, because
 * logout, pay and role events act on a session. PAY and ROLE are the JSON payloads the game
 * passes, and PAY fills in the cp order id through %s. Teardown ends the game, so each test starts
 * its own.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Run.until;

import com.taltanix.sdk.tadata.TADataSdkManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerProcess;

/**
 * The game's JS calls going down the whole chain (fusion, Brabevel, BrabeVel, BoKe, VELVEVEX, Xiaomi
 * stand-in) and their results back in JS.
 */
@RunWith(RobolectricTestRunner.class)
public class GameChainTest {

    private static final String PAY = "{\"cpOrderId\":\"%s\",\"notifyUrl\":\"https://sdk-api.primary.example/notify\",\"goodsName\":\"Gems\","
            + "\"goodsId\":\"g1\",\"amount\":\"6\",\"balance\":\"0\",\"roleId\":\"r1\",\"level\":\"3\",\"roleName\":\"Hero\","
            + "\"serverId\":\"1\",\"serverName\":\"S1\",\"vipLevel\":\"0\"}";

    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
            + "\"level\":\"3\",\"vipLevel\":\"0\",\"balance\":\"0\"}";

    @After
    public void tearDown() {
        GameTests.end();
    }

    @Test
    public void userLoginGivesTheAccessToken() {
        String js = GameTests.login();
        // The login result JS must carry a 32-character word-character access token and a user id
        // beginning with 1.
        assertTrue(js, js.matches("cc\\.Platform\\.onSuccess\\('userLogin','\\{.*\"accessToken\":\"\\w{32}\".*\\}'\\)"));
        assertTrue(js, js.contains("\"userId\":\"1"));
    }

    @Test
    public void loginAskedBeforeInitWaitsForIt() {
        // Delays the library's config by 2000 ms so userLogin arrives before init finishes. The
        // finally block restores 0 even if an assertion fails.
        ServerProcess.control("/stub/set?taltanix_config_delay=2000");
        try {
            GameTests.start();
            JsToJava.userLogin();
            until("the channel's init", () -> GameTests.logged("初始化成功:true"));
            // The login window's log line must not appear before the channel's init success line,
            // which shows the login request was held back.
            assertFalse("login opened while the library's init still runs", GameTests.logged("拉起登录窗口"));
        } finally {
            ServerProcess.control("/stub/set?taltanix_config_delay=0");
        }
        // The held login still completes once init is done.
        GameTests.js("cc.Platform.onSuccess('userLogin'");
    }

    @Test
    public void logoutByTheGameIsNoSwitchButASwitchInTheSdkIs() {
        GameTests.login();
        JsToJava.logout();
        GameTests.js("cc.Platform.onSuccess('logout'");
        until("the channel's logout", () -> GameTests.logged("切换账号"));
        // The game's own logout reaches the channel as an account switch in its log, but no
        // switchAccount event goes to JS.
        assertFalse(Cocos2dxJavascriptJavaBridge.EVALUATED.stream().anyMatch(s -> s.contains("switchAccount")));

        com.brabevel.yysdk.BrabeVel.getInstance().switchAccountLogin();
        // A switch started inside the SDK is emitted to JS with callLogin false.
        assertEquals("cc.Platform.emitEvent('switchAccount','{\"callLogin\":false}')", GameTests.js("cc.Platform.emitEvent"));
    }

    @Test
    public void openPayIsPaidOnlyWhenBillingSaysSo() {
        GameTests.login();
        // The pay config the game reads before paying has a fixed pay method, channel id and
        // platform.
        assertEquals("{\"payMethod\":\"85\",\"channelId\":\"400001\",\"platform\":\"ANDROID\"}", JsToJava.getPayConfig());
        JsToJava.openPay(String.format(PAY, "game-unpaid"));
        // Without a paid mark, the order fails and the failure text is sent to JS.
        assertEquals("cc.Platform.onFailure('openPay','支付失败')", GameTests.js("cc.Platform.onFailure('openPay'"));

        // this test's own call: the Xiaomi billing and the platform's order (the fusion order, "LM" + the game's) say paid
        String paid = "game-paid-" + System.nanoTime();
        // The paid flag is reset in finally, so a later pay is not reported as paid.
        MiCommplatform.setPaidForTest(true);
        try {
            ServerProcess.control("/stub/paid?order=LM" + paid);
            JsToJava.openPay(String.format(PAY, paid));
            GameTests.js("cc.Platform.onSuccess('openPay'");
        } finally {
            MiCommplatform.setPaidForTest(false);
        }
    }

    @Test
    public void roleEventsReachTheChannelSdk() {
        GameTests.login();
        JsToJava.reportGameEvent("creatingRole", ROLE);
        JsToJava.reportGameEvent("enterServer", ROLE);
        JsToJava.reportGameEvent("levelLog", ROLE);
        // Waits for the last of the three reports, levelLog sent as scene levelUp, then checks the
        // other two and the analytics create_role event.
        until("the role reports", () -> GameTests.logged("\"sceneId\":\"levelUp\""));
        assertTrue(GameTests.logged("upRoleData {\"sceneId\":\"createRole\",\"roleId\":\"r1\""));
        assertTrue(GameTests.logged("upRoleData {\"sceneId\":\"enterServer\",\"roleId\":\"r1\""));
        assertTrue(TADataSdkManager.EVENTS.stream().anyMatch(e -> e.startsWith("create_role {\"roleId\":\"r1\"}")));
    }
}
