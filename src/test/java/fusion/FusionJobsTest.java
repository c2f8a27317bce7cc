package fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Run.until;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;
import stubserver.ServerProcess;
import support.Run;

/**
 * FusionCommonSdk driven as FusionSdkManager drives it: FusionCommonSdk → Brabevel (the module
 * named by fusion_lm_channel) → BrabeVel → YYChannels → BoKeSDK → VELVEVEX → Xiaomi stand-in and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionJobsTest {
    private FusionGame game;
    private final FusionCommonSdk sdk = FusionCommonSdk.getInstance();

    @Before
    public void startGame() {
        ShadowLog.stream = System.out;
        ServerProcess.ensureRunning();
        ServerProcess.control("/stub/set?selflogin=0&payself=0&forceautonym=0&latestversion=&brabevel_p=0");
        game = new FusionGame().start();
    }

    private void initAndLogin() {
        until("initSuc", () -> game.has("initSuc"));
        sdk.FusionLogin(game.activity);
        until("onLoginSuc", () -> game.has("onLoginSuc"));
    }

    /** Init: the channel's agreement reports init and the privacy code through CallbackManager.sdkCallBack. */
    @Test
    public void initReported() {
        until("initSuc", () -> game.has("initSuc"));
        assertTrue(game.events.toString(), game.events.contains("initSuc:null") && game.events.contains("onResult:108109 onClickOk"));
    }

    /** Login, and the rule under it: a login asked for before init completes runs once init succeeds. */
    @Test
    public void loginBeforeInitCompletesWaitsForInit() {
        sdk.FusionLogin(game.activity);
        assertFalse(game.has("initSuc"));
        until("onLoginSuc", () -> game.has("onLoginSuc"));
        String login = game.events.stream().filter(e -> e.startsWith("onLoginSuc:")).findFirst().get();
        assertTrue(game.events.indexOf("initSuc:null") < game.events.indexOf(login));
        assertEquals(32, JSON.parseObject(login.substring("onLoginSuc:".length())).getString("oauth_token").length());
    }

    /** Logout: the game's logout switches the account in the channel, which reports onLogout. */
    @Test
    public void logoutSwitchesTheChannelAccount() {
        initAndLogin();
        sdk.FusionLogout(game.activity, false);
        until("onLogout", () -> game.has("onLogout"));
        assertTrue(game.events.contains("onLogout:false"));
    }

    static FusionPayParams payParams(String cpOrderId, int amount) {
        FusionPayParams params = new FusionPayParams();
        params.setOrderId(cpOrderId);
        params.setExtension(cpOrderId);
        params.setProductId("gem6");
        params.setProductName("6 Gems");
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setRoleLevel(10);
        params.setServerId("s1");
        params.setServerName("S1");
        params.setTotalPrice(amount * 100);
        return params;
    }

    /** Pay, and pay failures: a refused fusion order, an unpaid order; then an order the test marked paid. */
    @Test
    public void payWithFusionOrder() {
        initAndLogin();
        sdk.FusionPay(game.activity, payParams("fusion-zero", 0));
        until("onPayFail", () -> game.has("onPayFail"));
        assertTrue(game.events.contains("onPayFail:获取订单失败:订单参数错误"));

        FusionPayParams unpaid = payParams("fusion-unpaid", 6);
        sdk.FusionPay(game.activity, unpaid);
        until("the unpaid order", () -> game.events.contains("onPayFail:支付失败"));
        assertEquals("LMfusion-unpaid", unpaid.getFusionOrder().getOrder_id());

        String paid = "fusion-paid-" + System.nanoTime();
        ServerProcess.control("/stub/paid?order=LM" + paid);
        sdk.FusionPay(game.activity, payParams(paid, 6));
        until("onPaySuc", () -> game.has("onPaySuc"));
        assertTrue(game.events.toString(), game.events.contains("onPaySuc:支付成功"));
    }

    /** Role data: types 2, 3 and 4 reach the channel's role reports; another type is dropped. */
    @Test
    public void submitRoleData() {
        initAndLogin();
        for (int type : new int[] {2, 3, 4, 5}) {
            FusionUserExtraData data = new FusionUserExtraData();
            data.setDataType(type);
            data.setRoleId("r1");
            data.setRoleName("Hero");
            data.setServerId("s1");
            data.setServerName("S1");
            data.setRoleLevel(type);
            sdk.FusionSubmitData(game.activity, data);
        }
        until("levelUp", () -> ShadowLog.getLogs().toString().contains("levelUp"));
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("createRole") && logs.contains("enterServer") && logs.contains("levelUp"));
    }

    /** Exit: the channel's exit confirm reaches onExit (VELVEVEX then ends the process). */
    @Test
    public void exitConfirmed() {
        initAndLogin();
        assertEquals(0, Run.exitStatus(() -> sdk.FusionExit(game.activity)));
        assertTrue(game.events.contains("onExit"));
    }

    /** Lifecycle: each Activity event reaches the channel module once, whether it came from the game or the callbacks. */
    @Test
    public void lifecycleRelayedOnce() {
        until("initSuc", () -> game.has("initSuc"));
        game.controller.pause();
        sdk.onPause(game.activity);
        game.controller.stop();
        sdk.onStop(game.activity);
        sdk.onRestart(game.activity);
        game.controller.destroy();
        sdk.onDestroy(game.activity);
        String logs = ShadowLog.getLogsForTag("BRABEVEL_SDK_brabevel").toString();
        for (String event : new String[] {"application = onCreate--->", "msg='onCreate'", "msg='onStart'", "msg='onResume'", "msg='onPause'", "msg='onStop'", "msg='onRestart'", "msg='onDestroy'"}) {
            assertEquals(event, 1, logs.split(java.util.regex.Pattern.quote(event), -1).length - 1);
        }
    }
}
