package fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import stubserver.ServerProcess;

import java.util.HashMap;

/**
 * The game started without meta-data fusion_lm_channel. instrumentedPackages only gives this class a
 * sandbox of its own, where no channel module was created by another test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "fusion.lm.means.module")
public class FusionNoChannelTest {

    @Test
    public void withoutModule_loginOpensLmAccountScreens_whoseResultReachesTheGame_payGetsOrderButHasNoChannel() {
        ServerProcess.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("fusion_lm_channel");
        FusionGame game = new FusionGame().start();

        FusionCommonSdk.getInstance().FusionLogin(game.activity);
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("cn.lm.sdk.LoginActivity", started.getComponent().getClassName());
        // what cn.lm.sdk's CallbackResultService reports
        HashMap<String, String> session = new HashMap<>();
        session.put("uid", "7");
        FusionCommonSdk.getInstance().getLoginStateListener().onLoginSuc(session, null);
        FusionCommonSdk.getInstance().getLoginStateListener().onLoginFailed("取消登录");

        FusionPayParams params = new FusionPayParams();
        params.setOrderId("cp-1");
        params.setTotalPrice(600);
        FusionCommonSdk.getInstance().FusionPay(game.activity, params);
        FusionGame.waitFor(() -> game.has("onPayFail"));
        assertTrue(params.getFusionOrder().getOrder_id().startsWith("LM"));
        assertEquals("[initSuc:no channel module, onLoginSuc:{\"uid\":\"7\"}, onLoginFailed:取消登录, onPayFail:no channel module]",
                game.events.toString());
    }
}
