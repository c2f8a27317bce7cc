/*
 * Exercises the SDK's own login, cashier, float window, heartbeat, popup, ad and permission
 * screens with an empty channel plugin set. Setup builds a plain activity, registers MWChannels
 * with no plugin classes and clears the saved token. Each test calls init itself, because
 * popupAfterLogin must change a stub server switch before init runs. Screens are found as
 * ShadowDialog's latest dialog and their views by resource name, and the main looper is idled
 * after each tap so work posted by the click runs. Teardown calls onDestroy and turns the forced
 * real-name and popup switches back off.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.plugins.PluginFactory;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.activity.PermissionsActivity;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerProcess;

/**
 * The SDK's own screens, run with no channel plugin registered (own account and cashier).
 */
@RunWith(RobolectricTestRunner.class)
public class BrabeVelScreensTest {
    /**
     * Only login and pay results are recorded. switchAccount is ignored because no test here
     * switches accounts.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final LoginCallBack game = new LoginCallBack() {
        public void login(String oauthToken) {
            events.add("login " + oauthToken);
        }

        public void switchAccount() {
        }
    };

    private final PayStatusCallBack pay = new PayStatusCallBack() {
        public void paySuccessful() {
            events.add("paid");
        }

        public void payFailed() {
            events.add("failed");
        }
    };

    @Before
    public void initWithoutChannel() throws Exception {
        ServerProcess.ensureRunning();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrabeVel.getInstance().onCreate(activity, null);
        // An empty class-name set registers no channel plugin, which sends login and pay to the
        // SDK's own dialogs.
        PluginFactory.registerPlugin(MWChannels.class, new HashSet<>());
        YYChannels.getInstance().attachBaseContext(activity.getApplication());
        // Clears any token left by an earlier test, so login opens the account box instead of
        // trying auto-login.
        AccountPreferences.setToken("");
    }

    @After
    public void resetSettings() {
        BrabeVel.getInstance().onDestroy();
        // Resets the two switches these tests change, forced real name and the after-login popup,
        // so the next test starts with both off.
        ServerProcess.control("/stub/set?forcerealname=0&after_login_popup=");
    }

    private void init() {
        BrabeVel.getInstance().init(activity, "1001", "appkey", "1.0.0");
        idle();
    }

    private static void idle() {
        // Runs the main looper's queued tasks, so work posted by a call or a click has happened
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog(Class<?> type) {
        // Waits until the latest dialog is both of the wanted class and showing, then returns it.
        // An older dialog of another type, or a dismissed one, does not end the wait.
        until(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void tap(Dialog dialog, String id) {
        // Views are looked up by resource name in the activity's package at run time. The looper
        // is idled after the click so the click's effects are visible to the next step.
        dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        idle();
    }

    private <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Login box → quick account → its password dialog → enter game. */
    private String quickAccountLogin() {
        BrabeVel.getInstance().login(activity, game);
        tap(dialog(AccountDialog.class), "tv_quick_account");
        Dialog password = dialog(PasswordDialog.class);
        // The password dialog must show the generated account with the expected prefix before the
        // test enters the game.
        assertTrue(((TextView) view(password, "tv_password_account")).getText().toString().startsWith("账号：bv"));
        tap(password, "btn_password_enter");
        until("login", () -> events.stream().anyMatch(e -> e.startsWith("login ")));
        // Returns the token the SDK saved after login, not the value passed to the callback.
        return AccountPreferences.getToken();
    }

    @Test
    public void ownAccountAndCashier() {
        init();
        // An expired saved token makes login try auto-login first. After 5 seconds of idle time
        // the account box opens and the saved token has been cleared to an empty string.
        AccountPreferences.setToken("expired");
        BrabeVel.getInstance().login(activity, game);
        dialog(AutoLoginDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        dialog(AccountDialog.class).dismiss();
        assertEquals("", AccountPreferences.getToken());

        // A fresh quick account saves a valid token, so the next login goes through auto-login
        // straight to the game's callback.
        quickAccountLogin();
        events.clear();
        BrabeVel.getInstance().login(activity, game);
        dialog(AutoLoginDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until("saved token login", () -> events.stream().anyMatch(e -> e.startsWith("login ")));

        BrabeVel.getInstance().pay("cpOwn", "6", "gem6", "6 Gems", "r1", "Hero", "s1", "S1", 10, "", pay);
        Dialog cashier = dialog(CommonDialog.class);
        RecyclerView types = view(cashier, "rv_pay_details_list");
        // The own cashier lists 3 pay types. Paying without choosing one starts PayActivity with
        // an h5 url that carries the platform order id, which begins with BV.
        assertEquals(3, types.getAdapter().getItemCount());
        tap(cashier, "btn_pay_detail_immediately");
        until("pay page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/h5/url?order_id=BV"));

        BrabeVel.getInstance().pay("cpOwn2", "6", "gem6", "6 Gems", "r1", "Hero", "s1", "S1", 10, "", pay);
        cashier = dialog(CommonDialog.class);
        RecyclerView list = view(cashier, "rv_pay_details_list");
        // Choosing the item at position 1 before paying opens a QR code dialog inside the SDK
        // instead of PayActivity.
        list.getLayoutManager().findViewByPosition(1).performClick();
        tap(cashier, "btn_pay_detail_immediately");
        WebView qr = view(dialog(QRCodePayDialog.class), "wv_qrcode_pay");
        assertTrue(shadowOf(qr).getLastLoadedUrl().contains("/h5/qrcode?order_id=BV"));
    }

    @Test
    public void floatWindowAfterLogin() {
        init();
        quickAccountLogin();
        // The float button can be attached after the login callback has run, so the test waits
        // until it exists and belongs to this activity.
        until("float button", () -> BrabeVelSDK.getInstance().floatView != null && BrabeVelSDK.getInstance().floatView.activity == activity);
        EdgeSnapView button = BrabeVelSDK.getInstance().floatView;
        assertEquals(activity.findViewById(android.R.id.content), button.getParent());
        button.performClick();
        RecyclerView menu = view(dialog(Dialog.class), "rv_float_menu");
        // The float menu has 3 entries, and the first one is expected in red.
        assertEquals(3, menu.getAdapter().getItemCount());
        idle();
        TextView welfare = menu.getLayoutManager().findViewByPosition(0).findViewById(activity.getResources().getIdentifier("tv_float_item_name", "id", activity.getPackageName()));
        assertEquals("福利", welfare.getText().toString());
        assertEquals(Color.RED, welfare.getCurrentTextColor());

        // Snapping: left of the middle goes to the left edge (5), else right (6), half transparent.
        button.setX(10);
        // Calling onFinish directly applies the snap without running the countdown. At x 10 the
        // button is left of the middle, so it moves to x 0.
        new EdgeSnapTimer(button, 0, 0).onFinish();
        assertEquals(0f, button.getX(), 0.001);
        button.setX(EdgeSnapView.getScreenWidth(button) - 10);
        // positionX is set to the new x as well, because the snap decision reads it. At 10 pixels
        // from the right edge the button ends at the screen width minus its own width.
        button.positionX = button.getX();
        new EdgeSnapTimer(button, 0, 0).onFinish();
        assertEquals(EdgeSnapView.getScreenWidth(button) - button.getWidth(), button.getX(), 0.001);
        assertEquals(0.5f, button.getAlpha(), 0.001);
    }

    @Test
    public void heartbeatRealNameEvent() {
        init();
        quickAccountLogin();
        ServerProcess.control("/stub/set?forcerealname=1");
        // Runs one heartbeat pass on the test thread instead of waiting for the timer. With
        // forcerealname=1 set, the answer opens the heartbeat event dialog with the real-name
        // section visible.
        new RefreshTimerTask(BrabeVelSDK.getInstance()).run();
        Dialog event = dialog(HeartbeatEventDialog.class);
        assertTrue(((TextView) view(event, "tv_heartbeat_event_message")).getText().toString().contains("实名认证"));
        assertEquals(View.VISIBLE, view(event, "rl_heartbeat_event_real_name_layout").getVisibility());
        tap(event, "btn_heartbeat_event_real_name");
        WebView page = view(dialog(RealNameWebDialog.class), "wv_real_name");
        // The real-name button opens a web dialog inside the SDK whose url carries type 0 and the
        // antiAddiction scene.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/h5/realname?type=0&scene=antiAddiction"));
    }

    @Test
    public void popupAfterLogin() {
        // The popup switch must be set before init, because the popup config is loaded after init
        // and the test waits for it below.
        ServerProcess.control("/stub/set?after_login_popup=p9");
        init();
        until("game configuration", () -> BrabeVelSDK.getInstance().popupConfigBean != null);
        quickAccountLogin();
        Dialog popup = dialog(PopupDialog.class);
        // The popup loads the platform's h5 popup page, ending in the configured id p9.
        assertEquals("https://main.platform.example/h5/popup/p9", shadowOf((WebView) view(popup, "wv_popup_view")).getLastLoadedUrl());
        tap(popup, "iv_popup_close");
        assertTrue(!popup.isShowing());
    }

    @Test
    public void adsWithoutAdPlugin() {
        init();
        List<String> errors = new ArrayList<>();
        // With no ad plugin, showAD asks through a ConfirmDialog. OK hands the error text to the
        // callback, and cancel shows a toast instead.
        BrabeVel.getInstance().showAD(new ADDataBean(), errors::add);
        tap(dialog(ConfirmDialog.class), "btn_confirm_ok");
        assertEquals(List.of("暂无广告"), errors);
        BrabeVel.getInstance().showAD(new ADDataBean(), errors::add);
        tap(dialog(ConfirmDialog.class), "btn_confirm_cancel");
        assertEquals("无广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configRetriesAndPermissionHelper() {
        List<String> requests = new ArrayList<>();
        // The loader's gameConfig is overridden to fail on every call and to count its calls, so
        // the loader's retry limit can be measured without the server.
        ConfigLoader loader = new ConfigLoader(new PlatformApi((requestCode, code, message) -> {
        }) {
            @Override
            public void gameConfig(java.util.Map<String, String> params, ConfigCallback callback) {
                requests.add("config");
                callback.onFailure();
            }
        });
        init();
        loader.loadGameConfiguration(new UserRequestHandler() {
            @Override
            public void onGameConfiguration(UserDataBean bean) {
                requests.add("answer");
            }
        });
        // Three failed calls and no answer: the loader stops after its third attempt and never
        // calls onGameConfiguration.
        assertEquals(List.of("config", "config", "config"), requests);

        List<String> answers = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            public void onPass() {
                answers.add("pass");
            }

            public void onFail() {
                answers.add("fail");
            }
        };
        AccountPreferences.setProtocolStatus(true);
        PermissionHelper.requestPermission(activity, "android.permission.CAMERA", "拍照需要相机权限", callback);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // Building the PermissionsActivity from the started intent shows the explanation dialog.
        // Its negative button refuses, which reports onFail.
        Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        PermissionHelper.requestPermission(activity, "android.permission.CAMERA", "拍照需要相机权限", callback);
        // The second request answers onFail at once, with no dialog interaction, so two fails are
        // recorded.
        assertEquals(List.of("fail", "fail"), answers);
        // Sets the static flag back to true so later tests can request permissions again.
        PrivacyHelper.setCanRequestPermission(true);
    }
}
