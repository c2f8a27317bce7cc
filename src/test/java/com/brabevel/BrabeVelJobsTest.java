package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.ServerProcess;

/**
 * Jobs B1–B6, driven as fusion's Brabevel drives BrabeVel: BrabeVel → YYChannels → BoKeSDK → VELVEVEX →
 * Xiaomi stand-in, with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrabeVelJobsTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final LoginCallBack game = new LoginCallBack() {
        public void login(String oauthToken) {
            events.add("login " + oauthToken);
        }

        public void switchAccount() {
            events.add("switchAccount");
        }
    };

    static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** B1: Brabevel.onCreate's calls; the channel's init ends in the listeners' AgreementCallBack(true). */
    @Before
    public void init() {
        ShadowLog.stream = System.out;
        ServerProcess.ensureRunning();
        ServerProcess.control("/stub/set?selflogin=0&payself=0&forceautonym=0&latestversion=");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // listeners of earlier tests' process starts
        BrabeVelSDK.getInstance().listeners.clear();
        BrabeVel.getInstance().onCreate(activity, null);
        BrabeVel.getInstance().addListener(new YYSDKListener() {
            @Override
            public void AgreementCallBack(boolean isAgreement) {
                events.add("agreement " + isAgreement);
            }
        });
        BrabeVel.getInstance().init(activity, "1001", "appkey", "1.0.0");
        until("init", () -> events.contains("agreement true"));
    }

    @After
    public void destroy() {
        BrabeVel.getInstance().onDestroy();
    }

    private String login() {
        BrabeVel.getInstance().login(activity, game);
        until("login", () -> events.stream().anyMatch(e -> e.startsWith("login ")));
        return events.stream().filter(e -> e.startsWith("login ")).findFirst().get().substring(6);
    }

    @Test
    public void b1InitReportsAgreement() {
        assertTrue(AccountPreferences.getProtocolStatus());
    }

    @Test
    public void b2LoginGivesPlatformToken() {
        String token = login();
        assertEquals(32, token.length());
        assertEquals(token, AccountPreferences.getToken());
    }

    @Test
    public void b3SwitchAccount() {
        login();
        BrabeVel.getInstance().switchAccountLogin();
        until("switch", () -> events.contains("switchAccount"));
    }

    @Test
    public void b4PayVerifiedByPlatform() {
        login();
        List<String> results = new ArrayList<>();
        PayStatusCallBack pay = new PayStatusCallBack() {
            public void paySuccessful() {
                results.add("paid");
            }

            public void payFailed() {
                results.add("failed");
            }
        };
        BrabeVel.getInstance().pay("cpA", "6", "gem6", "6 Gems", "r1", "Hero", "s1", "S1", 10, "ext", pay);
        until("unpaid", () -> results.contains("failed"));
        ServerProcess.control("/stub/paid?order=cpB");
        BrabeVel.getInstance().pay("cpB", "6", "gem6", "6 Gems", "r1", "Hero", "s1", "S1", 10, "ext", pay);
        until("paid", () -> results.contains("paid"));
    }

    @Test
    public void b5RoleReports() {
        login();
        BrabeVel.getInstance().creatingRole("r1", "Hero", "s1", "S1", 1, "");
        BrabeVel.getInstance().loginRole("r1", "Hero", "s1", "S1", 1, "");
        BrabeVel.getInstance().levelLog("r1", "Hero", "s1", "S1", 2, "");
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("createRole") && logs.contains("enterServer") && logs.contains("levelUp"));
    }

    @Test
    public void b6ExitConfirmedEndsTheGame() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            BrabeVel.getInstance().exit(() -> events.add("exit"));
            until("exit", () -> events.contains("exit"));
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(events.contains("exit"));
        assertTrue(activity.isFinishing());
    }
}
