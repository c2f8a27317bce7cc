/*
 * Drives the game-facing BrabeVel API through the full channel chain against the stub server
 * process, and records what the game's callbacks receive in the shared events list. Each setup
 * resets the stub server's switches, starts the fusion game and waits for its initSuc report, so
 * every test begins with the channel initialised. Teardown calls onDestroy so the singleton does
 * not carry a session into the next test. Tests that switch accounts, pay or report roles call
 * login first, because those calls act on a logged-in account.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Run.until;

import android.app.Activity;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import fusion.FusionGame;
import stubserver.ServerProcess;
import support.Run;

/**
 * BrabeVel started by the game's fusion module Brabevel and driven as that module drives it:
 * BrabeVel → YYChannels → BoKeSDK → VELVEVEX → Xiaomi stand-in, with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrabeVelJobsTest {
    /**
     * Filled by the game callbacks. Tests wait on it with until rather than reading it at once,
     * because the answers arrive after the calls return.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * Each token is recorded as "login <token>", and login() strips that prefix off again to
     * return the token.
     */
    private final LoginCallBack game = new LoginCallBack() {
        public void login(String oauthToken) {
            events.add("login " + oauthToken);
        }

        public void switchAccount() {
            events.add("switchAccount");
        }
    };

    /**
     * As the game starts it: fusion's Brabevel module calls onCreate and init with the manifest's ids; the
     * channel's init ends in AgreementCallBack(true), reported to fusion as initSuc.
     */
    @Before
    public void init() {
        ShadowLog.stream = System.out;
        ServerProcess.ensureRunning();
        // Sets the stub server's self-login, self-pay, forced real-name and latest-version
        // switches to off or empty before fusion starts, so a switch left by another test class
        // does not change init or login.
        ServerProcess.control("/stub/set?selflogin=0&payself=0&forceautonym=0&latestversion=");
        FusionGame fusion = new FusionGame().start();
        activity = fusion.activity;
        // Every test here depends on the channel's init having finished, so setup blocks until
        // fusion has reported initSuc.
        until("init", () -> fusion.has("initSuc"));
    }

    @After
    public void destroy() {
        BrabeVel.getInstance().onDestroy();
    }

    private String login() {
        BrabeVel.getInstance().login(activity, game);
        until("login", () -> events.stream().anyMatch(e -> e.startsWith("login ")));
        // Returns the first recorded token: "login " is 6 characters long, so substring(6) of
        // "login abc" gives "abc".
        return events.stream().filter(e -> e.startsWith("login ")).findFirst().get().substring(6);
    }

    @Test
    public void initReportsAgreement() {
        assertTrue(AccountPreferences.getProtocolStatus());
        // The order params must hold exactly the ids fusion passed to init. Map equality compares
        // contents only, so key order does not matter.
        assertEquals(Map.of("game_id", "1001", "app_key", "brabevel-app-key", "game_version", "1.0.0"),
                BrabeVelSDK.getOrderParams(BrabeVelSDK.getInstance()));
    }

    @Test
    public void loginGivesPlatformToken() {
        String token = login();
        // The platform token is 32 characters long and must equal the token stored in
        // AccountPreferences.
        assertEquals(32, token.length());
        assertEquals(token, AccountPreferences.getToken());
    }

    @Test
    public void switchAccountReachesTheGame() {
        login();
        BrabeVel.getInstance().switchAccountLogin();
        until("switch", () -> events.contains("switchAccount"));
    }

    @Test
    public void payVerifiedByPlatform() {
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
        // The first order id has not been marked paid on the stub server, so the platform's
        // verification answers payFailed.
        BrabeVel.getInstance().pay("brabevel-unpaid", "6", "gem6", "6 Gems", "r1", "Hero", "s1", "S1", 10, "ext", pay);
        until("unpaid", () -> results.contains("failed"));
        // nanoTime makes the paid order id unique, so a paid mark left in the long-running server
        // process cannot match another run's order.
        String paid = "brabevel-paid-" + System.nanoTime();
        // Marks this order paid on the stub server before paying, so the verification after the
        // channel's payment answers paySuccessful.
        ServerProcess.control("/stub/paid?order=" + paid);
        BrabeVel.getInstance().pay(paid, "6", "gem6", "6 Gems", "r1", "Hero", "s1", "S1", 10, "ext", pay);
        until("paid", () -> results.contains("paid"));
    }

    @Test
    public void roleReports() {
        login();
        BrabeVel.getInstance().creatingRole("r1", "Hero", "s1", "S1", 1, "");
        BrabeVel.getInstance().loginRole("r1", "Hero", "s1", "S1", 1, "");
        BrabeVel.getInstance().levelLog("r1", "Hero", "s1", "S1", 2, "");
        // Role reports are checked in the log output that ShadowLog captured, because the game
        // gets no callback for them.
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("createRole") && logs.contains("enterServer") && logs.contains("levelUp"));
    }

    @Test
    public void exitConfirmedEndsTheGame() {
        // Expects Run.exitStatus to report 0 for the exit call. The game's exit callback and the
        // finishing activity are checked afterwards.
        assertEquals(0, Run.exitStatus(() -> BrabeVel.getInstance().exit(() -> events.add("exit"))));
        assertTrue(events.contains("exit"));
        assertTrue(activity.isFinishing());
    }
}
