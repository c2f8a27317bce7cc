/*
 * Runs the fusion layer with no channel named in meta-data and with fusion_lm_online false. The
 * meta-data is edited before FusionGame starts. The test then reads the lifecycle trace file
 * written off line, expects login to start the LM login screen, and expects pay to make an LM
 * order yet fail for lack of a channel module.
 */
package fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import stubserver.ServerProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The game started without meta-data fusion_lm_channel, and off line (fusion_lm_online false). instrumentedPackages only gives this class a
 * sandbox of its own, where no channel module was created by another test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "fusion.lm.means.module")
public class FusionNoChannelTest {

    @Test
    public void offLineWithoutModule_loginOpensLmScreens_payHasNoChannel() throws Exception {
        ServerProcess.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // This is the package manager's own meta-data bundle, changed before FusionGame.start runs
        // the application hooks and FusionInit.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("fusion_lm_channel");
        metaData.putBoolean("fusion_lm_online", false);
        FusionGame game = new FusionGame().start();
        // off line, the lifecycle trace goes to a file
        String trace = new String(Files.readAllBytes(new File(app.getCacheDir(), "lm_sdk_trace.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(trace, trace.contains("10.onStart") && trace.contains("8.onResume"));

        FusionCommonSdk.getInstance().FusionLogin(game.activity);
        // getNextStartedActivity hands back and removes the next intent Robolectric recorded;
        // nothing is launched, so the test carries on with the game activity.
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("cn.lm.sdk.LoginActivity", started.getComponent().getClassName());

        FusionPayParams params = new FusionPayParams();
        params.setOrderId("cp-1");
        params.setTotalPrice(600);
        FusionCommonSdk.getInstance().FusionPay(game.activity, params);
        until("onPayFail", () -> game.has("onPayFail"));
        // Pay fails, yet params still carries a fusion order whose id starts with LM.
        assertTrue(params.getFusionOrder().getOrder_id().startsWith("LM"));
        // These two events must be the only ones, so login did not call the listener at all.
        assertEquals("[initSuc:no channel module, onPayFail:no channel module]", game.events.toString());
    }
}
