package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.connector.IRouteLoad;
import com.brabevel.sdk.plugins.PluginFactory;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ServerProcess;

/**
 * The pay check's branches (PayBridge): brabevel_p=1 restricts; channel "111" pays the game's order at
 * once; otherwise a platform order is made first and verified after the channel's payment.
 * A recording channel plugin stands in for the channel here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCheckTest {
    static final List<String> PAYS = new ArrayList<>();
    static String channelNumber = "";

    public static class Router implements IRouteLoad {
        public void onInitStatistics(HashMap<String, Object> map) {
        }

        public void onInitChannels(HashMap<String, Object> map) {
            map.put("recording", new Channel());
        }

        public void onInitADs(HashMap<String, Object> map) {
        }
    }

    public static class Channel implements MWChannels {
        public void login(Activity activity, LoginCallBack loginCallBack) {
            loginCallBack.loginData("7", "8", "{\"uid\":\"u42\",\"token\":\"ct\",\"sessid\":\"s\"}");
        }

        public void switchAccountLogin() {
        }

        public void pay(String orderId, String amount, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, UserDataBean bean, PayStatusCallBack callBack) {
            PAYS.add(orderId + "," + amount + "," + productId + "," + productName + "," + roleId + "," + roleName + "," + serverId + "," + serverName + "," + level + "," + extension);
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void start() throws Exception {
        ServerProcess.ensureRunning();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountPreferences.init(activity);
        SdkRuntime.setContext(activity.getApplicationContext());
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
        waitFor(() -> token[0] != null);
        assertEquals(token[0], AccountPreferences.getToken());
    }

    @After
    public void reset() {
        BrabeVelSDK.getInstance().onDestroy();
        ServerProcess.control("/stub/set?brabevel_p=0");
        channelNumber = "";
        PAYS.clear();
    }

    private void pay(String orderId) {
        BrabeVel.getInstance().pay(orderId, "6", "p1", "Gems", "r1", "Role", "s1", "Server", 9, "ext", game);
    }

    @Test
    public void restrictedOrderedOrDirect() throws Exception {
        ServerProcess.control("/stub/set?brabevel_p=1");
        pay("cp1");
        waitFor(() -> results.size() == 1);
        assertEquals(List.of("failed"), results);
        assertTrue(PAYS.isEmpty());

        ServerProcess.control("/stub/set?brabevel_p=0");
        ServerProcess.control("/stub/paid?order=cp2");
        pay("cp2");
        waitFor(() -> results.size() == 2);
        assertEquals("success", results.get(1));
        assertTrue(PAYS.get(0), PAYS.get(0).matches("BV\\d+,6,p1,Gems,r1,Role,s1,Server,9,ext"));

        channelNumber = "111";
        pay("cp3");
        waitFor(() -> PAYS.size() == 2);
        assertEquals("cp3,6,p1,Gems,r1,Role,s1,Server,9,ext", PAYS.get(1));
    }
}
