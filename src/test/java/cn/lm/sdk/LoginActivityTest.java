package cn.lm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.lm.sdk.ui.bindphone.BindPhoneFragment;
import cn.lm.sdk.ui.fragment.AccountLoginFragment;
import cn.lm.sdk.ui.fragment.AccountRealNameRegisterFragment;
import cn.lm.sdk.ui.fragment.AccountRegisterFragment;
import cn.lm.sdk.ui.fragment.LoginFragment;
import cn.lm.sdk.ui.fragment.PhoneLoginFragment;
import cn.lm.sdk.ui.fragment.PhoneRealNameRegisterFragment;
import cn.lm.sdk.ui.fragment.PhoneRegisterFragment;
import cn.lm.sdk.ui.fragment.QuickRegisterFragment;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.util.ResourceUtil;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.proxy.FusionCommonSdk;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.ServerProcess;

/**
 * The account screens started as the fusion layer starts them (no channel module), against the
 * stand-in server. instrumentedPackages gives a sandbox where no other test created a channel module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "fusion.lm.means.module")
public class LoginActivityTest {
    /**
     * Each login callback appends one entry, suc: plus the login info or failed: plus the message,
     * in call order; a test indexes it by round, e.g. results.get(1) is the outcome of its second
     * start.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Replaced by every start(); all helpers below act on the latest activity only.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        ServerProcess.ensureRunning();
        // Every test begins from these flags and overrides only the ones it needs, e.g.
        // accountRealNameRegister sets lmRegUiCfg and lmRealNameCfg to 1. The server keeps flags
        // between requests, so a change made by an earlier test is undone here.
        ServerProcess.control("/stub/set?lmRegUiCfg=0&lmRegAutoPwdCfg=1&lmPhoneLoginCfg=1&lmRealNameCfg=0&lmBindPhoneCfg=0");
        // the game started without the meta-data fusion_lm_channel
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("fusion_lm_channel");
        // These fields are static and outlive a test instance; start() waits for initResult to
        // become non-null, which would pass at once on a value left from an earlier test.
        CallbackResultService.initResult = null;
        CallbackResultService.mSession = null;
    }

    // Account register (normal: screenshot, login success) and quick register (then bind phone)
    @Test
    public void accountRegisterNormalAndQuick() throws Exception {
        start();
        tap("pb_login_register");
        assertScreen(AccountRegisterFragment.class);
        // The register screen fills in the username itself; it is read back so the login info JSON
        // can be matched against it.
        String name = text("pb_register_account_username");
        assertFalse(text("pb_register_account_password").isEmpty());
        tap("pb_register_account_register");
        waitFor(() -> activity.isFinishing());
        assertTrue(results.get(0), results.get(0).contains("\"userName\":\"" + name + "\""));
        // A successful account register leaves at least one file in the app's pictures directory;
        // only the count is checked.
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.listFiles().length > 0);

        ServerProcess.control("/stub/set?lmBindPhoneCfg=1");
        // Without wiping the saved session the second start would show the auto-login screen for
        // the first account instead of the login choices.
        forgetSession();
        start();
        tap("pb_login_quick_register");
        assertScreen(QuickRegisterFragment.class);
        tap("pb_register_account_register");
        // With lmBindPhoneCfg now 1 the quick register stops on the bind-phone screen instead of
        // finishing.
        waitFor(() -> current() instanceof BindPhoneFragment);
        String phone = newPhone();
        type("pb_bind_phone_number", phone);
        tap("pb_bind_phone_get_code");
        // The toast is the sign that the code request answered; smsCode reads the server log, so
        // it has to run after this.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type("pb_bind_phone_code", smsCode(phone));
        tap("pb_bind_phone_commit");
        waitFor(() -> activity.isFinishing());
        assertEquals(phone, CallbackResultService.mSession.phone);
        // Index 1, because index 0 holds the first round's login.
        assertTrue(results.get(1).startsWith("suc:"));
    }

    // Account + real-name register (regUiCfg 1); the real-name form is not asked again
    @Test
    public void accountRealNameRegister() throws Exception {
        ServerProcess.control("/stub/set?lmRegUiCfg=1&lmRealNameCfg=1");
        start();
        tap("pb_login_register");
        assertScreen(AccountRealNameRegisterFragment.class);
        type("pb_register_real_name_account_password", "secret88");
        type("pb_register_real_name", "张三");
        type("pb_register_real_name_id_number", "110101199001011234");
        tap("pb_register_real_name_account_register");
        waitFor(() -> activity.isFinishing());
        assertEquals(1, CallbackResultService.mSession.isRealName);
        assertTrue(results.get(0).startsWith("suc:"));
    }

    // Phone login with an SMS code
    @Test
    public void phoneLogin() throws Exception {
        String phone = newPhone();
        post("/user/sms", new FormBody.Builder().add("phone", phone));
        // The phone is registered on the server first so the login screen meets an existing user.
        // The later get-code tap sends a second code; smsCode keeps the last match in the log, so
        // it returns that newer one.
        post("/user/phoneRegister", new FormBody.Builder().add("phone", phone).add("code", smsCode(phone)));
        start();
        tap("pb_login_phone");
        assertScreen(PhoneLoginFragment.class);
        type("pb_login_phone_number", phone);
        tap("pb_login_phone_get_code");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type("pb_login_phone_code", smsCode(phone));
        tap("pb_login_phone_game_login");
        waitFor(() -> activity.isFinishing());
        assertTrue(results.get(0).contains("\"userName\":\"" + phone + "\""));
    }

    // Phone register
    @Test
    public void phoneRegister() throws Exception {
        start();
        tap("pb_login_phone");
        tap("tv_pb_login_phone_register");
        assertScreen(PhoneRegisterFragment.class);
        String phone = newPhone();
        type("pb_register_phone_number", phone);
        tap("pb_register_phone_get_code");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type("pb_register_phone_code", smsCode(phone));
        tap("pb_register_phone_register");
        waitFor(() -> activity.isFinishing());
        assertEquals(phone, CallbackResultService.mSession.phone);
        assertTrue(results.get(0).startsWith("suc:"));
    }

    // Phone + real-name register (regUiCfg 1)
    @Test
    public void phoneRealNameRegister() throws Exception {
        ServerProcess.control("/stub/set?lmRegUiCfg=1");
        start();
        tap("pb_login_phone");
        tap("tv_pb_login_phone_register");
        assertScreen(PhoneRealNameRegisterFragment.class);
        String phone = newPhone();
        type("pb_register_real_name_phone_number", phone);
        tap("pb_register_real_name_phone_get_code");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type("pb_register_real_name_phone_code", smsCode(phone));
        type("pb_register_real_name", "李四");
        type("pb_register_real_name_id_number", "11010119900101123X");
        tap("pb_register_real_name_phone_register");
        waitFor(() -> activity.isFinishing());
        assertEquals(1, CallbackResultService.mSession.isRealName);
        assertTrue(results.get(0).startsWith("suc:"));
    }

    // Account login saves the session; the next start logs it in after 3 s
    @Test
    public void autoLogin() throws Exception {
        String name = loginWithAccount();
        start();
        assertEquals(name, text("pb_login_auto_username"));
        // Only the login from loginWithAccount is recorded so far: the auto login must not call
        // back before its delay runs.
        assertEquals(1, results.size());
        // Advances the paused main looper clock by the auto-login delay so the delayed login task
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> activity.isFinishing());
        assertTrue(results.get(1).contains("\"userName\":\"" + name + "\""));
    }

    // Real-name form after a quick register when the platform requires it
    @Test
    public void realNameForm() throws Exception {
        ServerProcess.control("/stub/set?lmRealNameCfg=1");
        start();
        tap("pb_login_quick_register");
        tap("pb_register_account_register");
        waitFor(() -> current() instanceof RealNameFragment);
        // The close button is hidden, so the real-name form cannot be dismissed without
        // committing.
        assertEquals(View.GONE, view("pb_real_name_close").getVisibility());
        tap("pb_real_name_add_commit");
        // An empty form is rejected on the screen before any request, so the toast is there right
        // after the tap.
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        type("pb_real_name_add_name", "王五");
        type("pb_real_name_add_id_number", "123");
        Thread.sleep(1000); // the screen drops a repeat tap within 1 s (wall clock)
        tap("pb_real_name_add_commit");
        waitFor(() -> "姓名或身份证号有误".equals(ShadowToast.getTextOfLatestToast()));
        type("pb_real_name_add_id_number", "110101200001011234");
        Thread.sleep(1000);
        tap("pb_real_name_add_commit");
        waitFor(() -> activity.isFinishing());
        assertEquals(1, CallbackResultService.mSession.isRealName);
        assertTrue(results.get(0).startsWith("suc:"));
    }

    // Help dialog, jumps and back (to the current screen first; back on the first screen cancels)
    @Test
    public void helpAndNavigation() throws Exception {
        start();
        tap("pb_login_help");
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // Closing works through the dialog's own view, looked up by name in the dialog rather than
        // in the activity.
        help.findViewById(ResourceUtil.getId(activity, "pb_help_close")).performClick();
        assertFalse(help.isShowing());
        tap("pb_login_account");
        assertScreen(AccountLoginFragment.class);
        tap("pb_login_account_register");
        assertScreen(AccountRegisterFragment.class);
        activity.onBackPressed();
        // Lets the fragment back-stack pop run before the screen is checked.
        idle();
        assertScreen(LoginFragment.class);
        activity.onBackPressed();
        // On the first screen back finishes the activity at once and reports a cancel through
        // onLoginFailed.
        assertTrue(activity.isFinishing());
        assertEquals("failed:取消登录", results.get(0));
    }

    // rules: empty fields, a wrong code, the code countdown
    @Test
    public void emptyFieldsWrongCodeAndCountdown() throws Exception {
        start();
        tap("pb_login_account");
        tap("pb_login_account_login");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        tap("pb_login_account_phone_login");
        tap("pb_login_phone_get_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        type("pb_login_phone_number", phone);
        tap("pb_login_phone_game_login");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TextView getCode = (TextView) view("pb_login_phone_get_code");
        tap("pb_login_phone_get_code");
        waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));
        String code = smsCode(phone);
        // Picks a six-digit code sure to differ from the real one: a real 000000 gives 111111, any
        // other gives 000000.
        type("pb_login_phone_code", code.equals("000000") ? "111111" : "000000");
        Thread.sleep(1000); // the screen drops a repeat tap within 1 s (wall clock)
        tap("pb_login_phone_game_login");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // 61 s of looper time runs the code countdown to its end, after which the button is
        // enabled and its label restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        // No empty field or wrong code reached a login callback.
        assertTrue(results.isEmpty());
    }

    // rules: leaving the auto-login screen, or change account on it, stops the auto login (change account opens account login)
    @Test
    public void autoLoginChangeAccount() throws Exception {
        String name = loginWithAccount();
        start();
        activity.onBackPressed();
        // Destroying the activity and then running past the 3 s delay checks that no delayed login
        // survives the activity; the results hold only the earlier login and the cancel.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(1000); // time for a login request, had one been made
        idle();
        assertEquals("failed:取消登录", results.get(1));
        assertEquals(2, results.size());

        // As in loginWithAccount, only the saved session should drive the next start.
        CallbackResultService.mSession = null;
        start();
        tap("pb_login_auto_change_account");
        assertScreen(AccountLoginFragment.class);
        assertEquals(name, text("pb_login_account_username"));
        // Past the auto-login delay the activity stays open and no callback arrives, so tapping
        // change account stopped the pending login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());
        assertEquals(2, results.size());
    }

    private void start() throws InterruptedException {
        // A new bare activity stands for the game each time, with a new listener; all listeners
        // write to the same results list.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FusionCommonSdk.getInstance().FusionInit(game, new FusionsdkListener() {
            public void initSuc(String msg) { }
            public void initFailed(String msg) { }
            public void onLoginSuc(String loginInfo) { results.add("suc:" + loginInfo); }
            public void onLoginFailed(String msg) { results.add("failed:" + msg); }
            public void onLogout(boolean isRelogin) { }
            public void onPaySuc(String msg) { }
            public void onPayFail(String msg) { }
            public void onExit() { }
            public void onResult(int code, String msg) { }
        });
        FusionCommonSdk.getInstance().FusionLogin(game);
        // FusionLogin must start LoginActivity from the game activity; the captured intent builds
        // the controller so the screen gets the same extras.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
        idle();
        // Taps before the SDK's init answer arrives could hit screens that are not ready yet, so
        // every test waits for it here.
        waitFor(() -> CallbackResultService.initResult != null);
    }

    /** An account made on the server, logged in once through the account login screen (its session is saved). */
    private String loginWithAccount() throws Exception {
        // Name from the nanosecond clock modulo 1000000, e.g. 1234567890123 gives acct890123, so
        // each call gets a fresh account on the shared server.
        String name = "acct" + System.nanoTime() % 1000000;
        post("/user/register", new FormBody.Builder().add("userName", name).add("password", "secret88"));
        start();
        tap("pb_login_account");
        type("pb_login_account_username", name);
        type("pb_login_account_password", "secret88");
        tap("pb_login_account_login");
        waitFor(() -> activity.isFinishing());
        CallbackResultService.mSession = null; // as on the game's next start: only the saved session is left
        return name;
    }

    private void forgetSession() {
        CallbackResultService.mSession = null;
        // commit, unlike apply, writes before returning, so the following start already sees the
        // cleared file.
        activity.getSharedPreferences("lm_sdk_user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private Fragment current() {
        // Null when the container holds no fragment; assertScreen would then throw a
        // NullPointerException rather than fail its assert.
        return activity.getSupportFragmentManager().findFragmentById(ResourceUtil.getId(activity, "pb_fl_container"));
    }

    private void assertScreen(Class<?> screen) {
        idle();
        assertEquals(screen, current().getClass());
    }

    private View view(String id) {
        // Ids are looked up by name through ResourceUtil; a missing view fails here with the id as
        // the message.
        View v = activity.findViewById(ResourceUtil.getId(activity, id));
        assertNotNull(id, v);
        return v;
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String id, String value) {
        ((TextView) view(id)).setText(value);
    }

    /** A tap, then time for the screens' repeat-tap guards and the transactions. */
    private void tap(String id) {
        // 1100 ms of looper time passes a 1 s repeat-tap guard that runs on looper time; guards on
        // the wall clock still need the real sleeps seen in the tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs only tasks already due; delayed ones such as the auto login or the countdown wait
        // for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' requests answer; the clock stays, so no countdown runs on meanwhile. */
    private static void waitFor(BooleanSupplier condition) {
        until("the screen", 0, condition);
    }

    private static String newPhone() {
        // 139 plus the nanosecond clock modulo 10^8 padded to eight digits, e.g. remainder 4567
        // gives 13900004567, eleven digits in all.
        return "139" + String.format("%08d", System.nanoTime() % 100000000);
    }

    /** The code the stand-in server sent to the phone, read from its log. */
    private static String smsCode(String phone) throws Exception {
        String code = null;
        // Reads the whole server log as UTF-8 and keeps the last match, so when a phone got
        // several codes the newest wins. The phone goes into the regex unquoted, which holds for
        // digits only.
        Matcher m = Pattern.compile("\\[lm sms] phone " + phone + " code (\\d{6})")
                .matcher(new String(Files.readAllBytes(new File("target/stub-server.log").toPath()), "UTF-8"));
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no code for " + phone, code);
        return code;
    }

    private static void post(String path, FormBody.Builder form) throws Exception {
        // Calls the server directly to prepare accounts outside the screens; the response is
        // closed unread, since only the change on the server matters.
        new OkHttpClient().newCall(new Request.Builder().url("https://api.lm.example" + path).post(form.build()).build())
                .execute().close();
    }
}
