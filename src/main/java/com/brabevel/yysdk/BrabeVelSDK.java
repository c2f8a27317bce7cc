/*
 * Singleton controller that joins the game's calls to the platform API and the channel plugins.
 * init stores the game keys, builds PlatformApi and the dialogs, asks for the game configuration,
 * sends the device log and starts the channels; login, pay and the popups rely on what init sets.
 * A channel login sends its data to the platform through LoginRunnable, and onLoginSuccess then
 * shows the float window, starts the heartbeat and may show the after_login popup. Pay runs a pay
 * check, and a finished channel payment is confirmed by polling the order's status. Helper classes
 * reach the state through the static getters.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.AccountDialog;
import com.brabevel.AccountPreferences;
import com.brabevel.ActivityResultHandler;
import com.brabevel.AdShowRunnable;
import com.brabevel.AutoLoginDialog;
import com.brabevel.CommonDialog;
import com.brabevel.ConfigCallback;
import com.brabevel.ConfigLoader;
import com.brabevel.DeviceLogHandler;
import com.brabevel.EdgeSnapView;
import com.brabevel.FloatWindowAdapter;
import com.brabevel.HeartbeatEventDialog;
import com.brabevel.ItemClickListener;
import com.brabevel.PopupDialog;
import com.brabevel.RealNameWebDialog;
import com.brabevel.RefreshTimerTask;
import com.brabevel.RequestParams;
import com.brabevel.UserRequestHandler;
import com.brabevel.ErrorListener;
import com.brabevel.LoginBridge;
import com.brabevel.LoginRunnable;
import com.brabevel.PayBridge;
import com.brabevel.PayCallback;
import com.brabevel.PayCloseListener;
import com.brabevel.PayStatusForwarder;
import com.brabevel.PlatformApi;
import com.brabevel.SdkRuntime;
import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.MethodPasserCallBack;
import com.brabevel.yysdk.listener.YYSDKListener;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * The SDK's controller: platform login after the channel's login, pay check, order, channel pay and
 * order verification, role reports and exit through the channel plugins (YYChannels).
 */
public class BrabeVelSDK implements PayCallback, ErrorListener, UserRequestHandler, DeviceLogHandler {
    /** How often a paid order's status is asked before the payment counts as failed, and the pause between. */
    public static final int ORDER_CHECKS = 3;
    /**
     * In milliseconds; used as the Handler delay between order checks.
     */
    public static final long ORDER_CHECK_INTERVAL = 2000;

    private static final BrabeVelSDK instance = new BrabeVelSDK();

    /**
     * Set by init and login here; dialogs, popups and the float view are built on it.
     */
    public Activity activity;
    public LoginCallBack loginCallBack;
    public PayStatusCallBack payStatusCallBack;
    public final List<YYSDKListener> listeners = new ArrayList<>();
    private PlatformApi api;
    private String gameId;
    private String appKey;
    private String gameVersion;
    private int screenOrientation;
    /**
     * Filled by the channel's loginData callback and read through getLoginData.
     */
    private Map<String, String> loginData;
    /**
     * Set by setUserData and read through getOrderUserData.
     */
    private UserDataBean userData;
    /**
     * The order being polled; checkingOrder(null) keeps the last one.
     */
    private UserDataBean payOrder;
    /**
     * orderStatus requests made in the current round; showPayDialog and verifyPayData reset it to
     * 0.
     */
    private int orderChecks;
    /**
     * Set true only by onPayFinished; it stops the polling and blocks a second success report.
     */
    private boolean payFinished;
    /**
     * Bound to the main looper, so the delayed order check runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Heartbeat: a tick each TICK ms; every 10th tick also refreshes the float window's menu. */
    public static final long TICK = 60000;
    /**
     * At most one heartbeat timer is kept; startHeartbeat cancels the previous one.
     */
    private Timer timer;
    /**
     * Reset to 0 when a heartbeat starts; it only grows through increaseTicks.
     */
    private int ticks;
    public Dialog loadDialog;
    public RealNameWebDialog mandatoryReaNameDialog;
    /** The game configuration (after_login: the popup shown after login). */
    public UserDataBean popupConfigBean;
    public String payChannel;
    public Dialog floatMenuDialog;
    public EdgeSnapView floatView;
    public ArrayList<FloatWindowDataBean> floatMenu = new ArrayList<>();
    /**
     * One-shot: onActivityResult clears it after the first result.
     */
    public ActivityResultHandler activityResultHandler;
    /**
     * The callback from the latest checkPopup; a newer call replaces it, and it may be null.
     */
    private MethodPasserCallBack popupPassCallBack;
    private ConfigLoader configLoader;

    public static BrabeVelSDK getInstance() {
        return instance;
    }

    public static PlatformApi getApi(BrabeVelSDK sdk) {
        return sdk.api;
    }

    public static Map<String, String> getLoginData(BrabeVelSDK sdk) {
        return sdk.loginData;
    }

    /**
     * Each call builds a new map, so loginData and deviceParams can add keys without affecting
     * each other; before init the values are null.
     */
    public static Map<String, String> getOrderParams(BrabeVelSDK sdk) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", sdk.gameId);
        params.put("app_key", sdk.appKey);
        params.put("game_version", sdk.gameVersion);
        return params;
    }

    public static UserDataBean getOrderUserData(BrabeVelSDK sdk) {
        return sdk.userData;
    }

    public static RequestParams getParams() {
        // The token is read at call time, so a login after this does not change a params object
        // that already exists.
        return new RequestParams(AccountPreferences.getToken());
    }

    public static void increaseTicks(BrabeVelSDK sdk) {
        sdk.ticks++;
    }

    public static int getTicks(BrabeVelSDK sdk) {
        return sdk.ticks;
    }

    public static void runPeriodicTask(BrabeVelSDK sdk) {
        // Needs activity to be set; the float window request is started on its UI thread.
        sdk.activity.runOnUiThread(sdk::showFloatWindows);
    }

    public static Context getDialogContext(BrabeVelSDK sdk) {
        return sdk.activity;
    }

    public static Activity getDialogActivity(BrabeVelSDK sdk) {
        return sdk.activity;
    }

    public static Context getStyleContext(BrabeVelSDK sdk) {
        return sdk.activity;
    }

    public static Context getContext(BrabeVelSDK sdk) {
        return sdk.activity;
    }

    public static String getAdDialogData(BrabeVelSDK sdk) {
        // Fixed prompt text; the sdk argument is not read.
        return "观看广告可获得游戏奖励，是否观看？";
    }

    public static void setAdShowing(BrabeVelSDK sdk, boolean showing) {
    }

    public void addListener(YYSDKListener listener) {
        listeners.add(listener);
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void init(Activity activity, String gameId, String appKey, String gameVersion) {
        this.activity = activity;
        this.gameId = gameId;
        this.appKey = appKey;
        this.gameVersion = gameVersion;
        api = new PlatformApi(this);
        // Read once here; the landscape flag passed to the channels is true only for
        // ORIENTATION_LANDSCAPE.
        screenOrientation = activity.getResources().getConfiguration().orientation;
        loadDialog = new ProgressDialog(activity);
        ((ProgressDialog) loadDialog).setMessage("加载中...");
        mandatoryReaNameDialog = new RealNameWebDialog(activity, activity, theme());
        configLoader = new ConfigLoader(api);
        configLoader.loadGameConfiguration(this);
        configLoader.loadDeviceLog(this);
        YYSDK.getInstance().initChannelsSDK(activity, screenOrientation == Configuration.ORIENTATION_LANDSCAPE, new ReportData(), gameId, appKey, gameVersion);
    }

    private int theme() {
        // The dialog theme's resource id, looked up by name.
        return MappingDerUtil.getResource(activity, "style", "common_dialog");
    }

    public Map<String, String> deviceParams() {
        // A random UUID is made and stored only when no device id is saved, so later calls reuse
        // it.
        if (TextUtils.isEmpty(AccountPreferences.getDeviceId())) {
            AccountPreferences.setDeviceId(UUID.randomUUID().toString());
        }
        Map<String, String> params = getOrderParams(this);
        params.put("device_id", AccountPreferences.getDeviceId());
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }

    @Override
    public void onGameConfiguration(UserDataBean bean) {
        popupConfigBean = bean;
    }

    @Override
    public void onDeviceLog(UserDataBean bean) {
        LogUtil.d("device log sent");
    }

    public void login(Activity activity, LoginCallBack callBack) {
        this.activity = activity;
        loginCallBack = callBack;
        // Wraps the game's callback: login and switchAccount go straight through, while loginData
        // turns into a platform login.
        YYChannels.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void login(String oauthToken) {
                // Reads the field rather than callBack, so after a second login call the newer
                // callback gets the answer.
                loginCallBack.login(oauthToken);
            }

            @Override
            public void switchAccount() {
                loginCallBack.switchAccount();
            }

            @Override
            public void loginData(String channelId, String channelSonId, String data) {
                // The channel's login becomes a platform login; its answer comes to onLoginSuccess.
                loginData = getOrderParams(BrabeVelSDK.this);
                loginData.put("channel_id", channelId);
                loginData.put("channel_son_id", channelSonId);
                loginData.put("data", data);
                // LoginRunnable runs on the UI thread with this controller.
                BrabeVelSDK.this.activity.runOnUiThread(new LoginRunnable(BrabeVelSDK.this));
            }
        });
    }

    @Override
    public void onLoginSuccess(UserDataBean userDataBean) {
        // After LoginBridge handles the answer, afterLogin starts the float window, the heartbeat
        // and the popup check.
        new LoginBridge(this, null, loginCallBack).onLoginSuccess(userDataBean);
        afterLogin();
    }

    /**
     * The own account screens (no channel plugin): a saved token logs in after a countdown, else the login box.
     */
    public void ownLogin() {
        // A null or empty token opens the login box; any saved token leads to the auto-login
        // countdown.
        if (TextUtils.isEmpty(AccountPreferences.getToken())) {
            loginBox();
        } else {
            setLoginStatus(true);
            new AutoLoginDialog(activity, activity, theme()).show();
        }
    }

    public void loginBox() {
        new AccountDialog(activity, activity, theme()).show();
    }

    public void setLoginStatus(boolean loginStatus) {
    }

    public void modifyCacheInformation(UserDataBean bean) {
        setUserData(bean);
    }

    /**
     * An own-account login is done: the game gets the platform token.
     */
    public void loginOauthToken(UserDataBean bean) {
        // Starts the heartbeat but shows no float window; ownLoginSuccess adds that and the popup.
        loginCallBack.login(bean.getOauth_token());
        startHeartbeat();
    }

    /**
     * The own login box logged in: as AutoLoginDialog's login.
     */
    public void ownLoginSuccess(UserDataBean bean) {
        // The token and name are saved first, because the float menu and popup requests below read
        // the stored token.
        modifyCacheInformation(bean);
        loginOauthToken(bean);
        showFloatWindows();
        if (popupConfigBean != null && popupConfigBean.getAfter_login() != null) {
            checkPopup("after_login", popupConfigBean.getAfter_login(), null);
        }
    }

    private void afterLogin() {
        showFloatWindows();
        startHeartbeat();
        // Runs only if the configuration arrived before login and names an after_login popup; the
        // null callback means nothing waits on it.
        if (popupConfigBean != null && popupConfigBean.getAfter_login() != null) {
            checkPopup("after_login", popupConfigBean.getAfter_login(), null);
        }
    }

    private void startHeartbeat() {
        // Cancels the old timer so a second login does not run two heartbeats.
        if (timer != null) {
            timer.cancel();
        }
        ticks = 0;
        timer = new Timer();
        // The first tick comes one TICK after the start, not at once.
        timer.schedule(new RefreshTimerTask(this), TICK, TICK);
    }

    /**
     * The game's activity ends: the heartbeat stops.
     */
    public void onDestroy() {
        if (timer != null) {
            // Set to null after cancel, so a second onDestroy does nothing.
            timer.cancel();
            timer = null;
        }
    }

    public void onTick() {
        // Each heartbeat sends the token stored at that moment.
        api.heartbeat(AccountPreferences.getToken(), this);
    }

    @Override
    public void addHeartbeatEvent(UserDataBean userDataBean) {
        new HeartbeatEventDialog(activity, theme(), userDataBean).show();
    }

    public void checkPopup(String scene, String popupId, MethodPasserCallBack callBack) {
        popupPassCallBack = callBack;
        api.popup(AccountPreferences.getToken(), scene, popupId, this);
    }

    @Override
    public void addCheckPopup(UserDataBean userDataBean) {
        // An answer with no open_url counts as a failure, so a waiting callback still goes on.
        if (TextUtils.isEmpty(userDataBean.getOpen_url())) {
            checkPopupOnFailure();
            return;
        }
        new PopupDialog(activity, activity, theme(), userDataBean).show(popupPassCallBack);
    }

    @Override
    public void checkPopupOnFailure() {
        // Null when checkPopup got no callback, as for after_login.
        if (popupPassCallBack != null) {
            popupPassCallBack.onPass();
        }
    }

    /**
     * Loads the float window's menu and shows its button over the game.
     */
    public void showFloatWindows() {
        api.floatMenu(AccountPreferences.getToken(), new ConfigCallback() {
            @Override
            public void onSuccess(UserDataBean bean) {
                // The menu is replaced, not appended to, so repeated refreshes do not duplicate
                // items.
                floatMenu.clear();
                if (bean.getFloat_menu() != null) {
                    floatMenu.addAll(bean.getFloat_menu());
                }
                // A new button is added only when none exists or the activity changed; otherwise
                // the existing one stays, and the next showFloatMenu reads the refreshed list.
                if (floatView == null || floatView.activity != activity) {
                    floatView = new EdgeSnapView(activity);
                    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    floatView.startSnapTimer();
                }
            }
        });
    }

    public void showFloatMenu() {
        floatMenuDialog = new Dialog(activity, theme());
        floatMenuDialog.setContentView(MappingDerUtil.getResource(activity, "layout", "float_menu_layout"));
        RecyclerView list = floatMenuDialog.findViewById(MappingDerUtil.getResource(activity, "id", "rv_float_menu"));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FloatWindowAdapter(activity, floatMenu, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                floatMenuDialog.dismiss();
                // The clicked row's URL is opened with ACTION_VIEW after the menu closes.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(floatMenu.get(position).getUrl())));
            }
        }));
        floatMenuDialog.show();
    }

    /**
     * The welfare row is shown: its level rewards are marked seen.
     */
    public void batchLevel() {
        LogUtil.d("welfare row shown");
    }

    public void showAD(ADDataBean adDataBean, ADCallBack adCallBack) {
        // The ad flow starts on the UI thread.
        activity.runOnUiThread(new AdShowRunnable(this, adDataBean, adCallBack));
    }

    /**
     * The own cashier (no channel plugin) for a platform order.
     */
    public void showPayDialog(UserDataBean order, PayStatusCallBack callBack) {
        // A new order starts a fresh poll state.
        payOrder = order;
        orderChecks = 0;
        payFinished = false;
        new CommonDialog(activity, activity, theme()).showPayDialog(order, callBack);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
            // Cleared after one use, so later results do not reach it.
            activityResultHandler = null;
        }
    }

    public void setUserData(UserDataBean bean) {
        userData = bean;
        // The stored token and name are what getParams and later requests read.
        AccountPreferences.setToken(bean.getOauth_token());
        AccountPreferences.setName(bean.getUser_name());
    }

    public void switchAccountLogin() {
        YYChannels.getInstance().switchAccountLogin();
    }

    public void pay(String orderId, String price, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, PayStatusCallBack callBack) {
        // Kept for onPayRestricted, onError and the order polling, which all report through this
        // field.
        payStatusCallBack = callBack;
        // PayBridge keeps the arguments by position, in the order the channel's pay reads them.
        api.payCheck(SdkRuntime.getContext(), AccountPreferences.getToken(), price, new PayBridge(this, orderId, price, productId, productName, roleId, roleName, serverId, serverName, level, extension, callBack));
    }

    public void onPayRestricted() {
        Toast.makeText(activity, "当前账号暂不能充值", Toast.LENGTH_LONG).show();
        payStatusCallBack.payFailed();
    }

    public PayStatusCallBack wrapPayCallback(UserDataBean order, PayStatusCallBack callBack) {
        return new PayStatusForwarder(this, callBack, order);
    }

    /**
     * The channel reports its payment done: the platform is asked for the order's status until it
     * is paid or ORDER_CHECKS answers said unpaid.
     */
    public void verifyPayData(int code, String data, UserDataBean order) {
        // Every channel report starts a fresh round of up to ORDER_CHECKS requests.
        orderChecks = 0;
        payFinished = false;
        checkingOrder(order);
    }

    public void checkingOrder(UserDataBean order) {
        // Null means keep polling the current payOrder.
        if (order != null) {
            payOrder = order;
        }
        orderChecks++;
        api.orderStatus(SdkRuntime.getContext(), AccountPreferences.getToken(), payOrder.getOrder_id(), new PayCloseListener(this));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payFinished) {
                    return;
                }
                // With 3 checks at 2000 ms: check 1 at 0 s, check 2 at 2 s, check 3 at 4 s; at 6
                // s, 3 < 3 is false, so payFailed is called unless a paid answer came first.
                if (orderChecks < ORDER_CHECKS) {
                    checkingOrder(null);
                } else {
                    payStatusCallBack.payFailed();
                }
            }
        }, ORDER_CHECK_INTERVAL);
    }

    public void onPayFinished(UserDataBean bean) {
        // Paid answers after the first are ignored, and the pending check stops at its payFinished
        // test.
        if (payFinished) {
            return;
        }
        payFinished = true;
        payStatusCallBack.paySuccessful();
    }

    @Override
    public void onError(int requestCode, int code, String message) {
        LogUtil.e("request " + requestCode + " failed: " + code + " " + message);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Only pay check and order creation failures fail the payment; other request errors only
        // show a toast.
        if (requestCode == PlatformApi.PAY_CHECK || requestCode == PlatformApi.CREATE_ORDER) {
            payStatusCallBack.payFailed();
        }
    }

    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String vip) {
        YYChannels.getInstance().creatingRole(roleId, roleName, serverId, serverName, level, vip);
    }

    public void loginRole(String roleId, String roleName, String serverId, String serverName, int level) {
        YYChannels.getInstance().loginRole(roleId, roleName, serverId, serverName, level);
    }

    public void levelLog(String roleId, String roleName, String serverId, String serverName, int level) {
        YYChannels.getInstance().levelLog(roleId, roleName, serverId, serverName, level);
    }

    public void exitGame(ExitCallBack exitCallBack) {
        // Exit goes to the channel plugins only.
        YYChannels.getInstance().exitGame(exitCallBack);
    }
}
