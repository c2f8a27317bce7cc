/*
 * Tests the pay check's two outcomes with a channel plugin defined in the test. With the stub
 * server's brabevel_p switch on, the order is refused before the channel is reached. With channel
 * number 111, the game's order goes to the channel unchanged. Router registers Channel under the
 * name "recording". Channel logs in with a fixed JSON payload, records each pay call into the
 * static PAYS list and then reports verification code 0. The static list and channel number are
 * shared with the plugin instance, which is why reset clears them after each test.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Run.until;

import android.app.Activity;
import android.app.Application;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.connector.IRouteLoad;
import com.brabevel.sdk.plugins.PluginFactory;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerProcess;

/**
 * The pay check's branches (PayBridge): brabevel_p=1 restricts; channel "111" pays the game's order at
 * once (the platform order made first and verified after the channel's payment: BrabeVelJobsTest.payVerifiedByPlatform).
 * A recording channel plugin stands in for the channel here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCheckTest {
    /**
     * Static so the Channel instance, which the router creates, can write to it and the test can
     * read it.
     */
    static final List<String> PAYS = new ArrayList<>();
    /**
     * Returned by sdkChannelNumber each time it is called, so a test can change it between pays.
     * It is empty by default.
     */
    static String channelNumber = "";

    public static class Router implements IRouteLoad {
        public void onInitStatistics(HashMap<String, Object> map) {
        }

        public void onInitChannels(HashMap<String, Object> map) {
            // Registers the only channel, under the key "recording". The statistics and ad maps
            // stay empty.
            map.put("recording", new Channel());
        }

        public void onInitADs(HashMap<String, Object> map) {
        }
    }

    public static class Channel implements MWChannels {
        public void login(Activity activity, LoginCallBack loginCallBack) {
            // Answers login at once with fixed codes and a JSON body holding uid, token and
            // session. The SDK turns this into the platform token that setup checks.
            loginCallBack.loginData("7", "8", "{\"uid\":\"u42\",\"token\":\"ct\",\"sessid\":\"s\"}");
        }

        public void switchAccountLogin() {
        }

        public void pay(String orderId, String amount, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, UserDataBean bean, PayStatusCallBack callBack) {
            // One comma-joined line per pay, in parameter order, so a test can compare every field
            // in one string.
            PAYS.add(orderId + "," + amount + "," + productId + "," + productName + "," + roleId + "," + roleName + "," + serverId + "," + serverName + "," + level + "," + extension);
            // Reports verification code 0 with an empty message right after recording the pay.
            callBack.verificationData(0, "");
        }

        public String sdkChannelNumber() {
            return channelNumber;
        }
    }

    private final List<String> results = new ArrayList<>();
    private final PayStatusCallBack game = new PayStatusCallBack() {
        public void paySuccessful() {
            results.add("success");
        }

        public void payFailed() {
            results.add("failed");
        }
    };

    @Before
    public void start() throws Exception {
        ServerProcess.ensureRunning();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountPreferences.init(activity);
        SdkRuntime.setContext(activity.getApplicationContext());
        // The plugin set names Router, and the channels are attached to the application before
        // init and login use the channel.
        PluginFactory.registerPlugin(MWChannels.class, Set.of(Router.class.getName()));
        YYChannels.getInstance().attachBaseContext(activity.getApplication());
        BrabeVel.getInstance().init(activity, "g1", "k1", "1.0");
        String[] token = new String[1];
        BrabeVel.getInstance().login(activity, new LoginCallBack() {
            public void login(String oauthToken) {
                token[0] = oauthToken;
            }

            public void switchAccount() {
            }
        });
        // Login completes asynchronously, so setup waits for the token and then checks that it was
        // saved.
        until("login", () -> token[0] != null);
        assertEquals(token[0], AccountPreferences.getToken());
    }

    @After
    public void reset() {
        BrabeVelSDK.getInstance().onDestroy();
        // Turns the restriction off and clears the static channel number and recorded pays, so no
        // state reaches the next test.
        ServerProcess.control("/stub/set?brabevel_p=0");
        channelNumber = "";
        PAYS.clear();
    }

    private void pay(String orderId) {
        BrabeVel.getInstance().pay(orderId, "6", "p1", "Gems", "r1", "Role", "s1", "Server", 9, "ext", game);
    }

    @Test
    public void restrictedOrDirect() {
        ServerProcess.control("/stub/set?brabevel_p=1");
        pay("pc-restricted");
        // With the restriction on, the game gets payFailed and the channel's pay is never called.
        until("refusal", () -> results.size() == 1);
        assertEquals(List.of("failed"), results);
        assertTrue(PAYS.isEmpty());

        ServerProcess.control("/stub/set?brabevel_p=0");
        channelNumber = "111";
        pay("pc-direct");
        until("channel pay", () -> PAYS.size() == 1);
        // Channel 111 receives the game's own order id and every field exactly as the game passed
        // them.
        assertEquals("pc-direct,6,p1,Gems,r1,Role,s1,Server,9,ext", PAYS.get(0));
        // the verification's order check answers within this test, not in the next one
        until("order check", 0, () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
