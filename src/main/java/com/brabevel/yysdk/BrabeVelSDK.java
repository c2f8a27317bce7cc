package com.brabevel.yysdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brabevel.AccountPreferences;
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
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's controller: platform login after the channel's login, pay check, order, channel pay and
 * order verification, role reports and exit through the channel plugins (YYChannels).
 */
public class BrabeVelSDK implements PayCallback, ErrorListener {
    /** How often a paid order's status is asked before the payment counts as failed, and the pause between. */
    public static final int ORDER_CHECKS = 3;
    public static final long ORDER_CHECK_INTERVAL = 2000;

    private static final BrabeVelSDK instance = new BrabeVelSDK();

    public Activity activity;
    public LoginCallBack loginCallBack;
    public PayStatusCallBack payStatusCallBack;
    public final List<YYSDKListener> listeners = new ArrayList<>();
    private PlatformApi api;
    private String gameId;
    private String appKey;
    private String gameVersion;
    private int screenOrientation;
    private Map<String, String> loginData;
    private UserDataBean userData;
    private UserDataBean payOrder;
    private int orderChecks;
    private boolean payFinished;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BrabeVelSDK getInstance() {
        return instance;
    }

    public static PlatformApi getApi(BrabeVelSDK sdk) {
        return sdk.api;
    }

    public static Map<String, String> getLoginData(BrabeVelSDK sdk) {
        return sdk.loginData;
    }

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
        screenOrientation = activity.getResources().getConfiguration().orientation;
        YYSDK.getInstance().initChannelsSDK(activity, screenOrientation == Configuration.ORIENTATION_LANDSCAPE, new ReportData(), gameId, appKey, gameVersion);
    }

    public void login(Activity activity, LoginCallBack callBack) {
        this.activity = activity;
        loginCallBack = callBack;
        YYChannels.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void login(String oauthToken) {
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
                BrabeVelSDK.this.activity.runOnUiThread(new LoginRunnable(BrabeVelSDK.this));
            }
        });
    }

    @Override
    public void onLoginSuccess(UserDataBean userDataBean) {
        new LoginBridge(this, null, loginCallBack).onLoginSuccess(userDataBean);
    }

    public void setUserData(UserDataBean bean) {
        userData = bean;
        AccountPreferences.setToken(bean.getOauth_token());
        AccountPreferences.setName(bean.getUser_name());
    }

    public void switchAccountLogin() {
        YYChannels.getInstance().switchAccountLogin();
    }

    public void pay(String orderId, String price, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, PayStatusCallBack callBack) {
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
        orderChecks = 0;
        payFinished = false;
        checkingOrder(order);
    }

    public void checkingOrder(UserDataBean order) {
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
                if (orderChecks < ORDER_CHECKS) {
                    checkingOrder(null);
                } else {
                    payStatusCallBack.payFailed();
                }
            }
        }, ORDER_CHECK_INTERVAL);
    }

    public void onPayFinished(UserDataBean bean) {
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
        YYChannels.getInstance().exitGame(exitCallBack);
    }
}
