/*
 * A singleton that the game calls for init, login, logout, pay, data submission, exit and Activity
 * events. Each call looks up the channel module, which may be absent, and either forwards to the
 * PolymerChannelSdk wrappers or handles the no-module case itself. The channel's results flow back
 * through the two stored listener fields. Payment takes two steps: an HTTP form post fetches the
 * fusion order off the main thread, and the reply is handled on the main thread before the channel
 * pays.
 */
package fusion.lm.means.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import fusion.lm.communal.CallbackManager;
import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.module.ModuleFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 融合SDK入口
 * The game's calls go to the channel module that ModuleFactory created (manifest meta-data
 * fusion_lm_channel); the channel's results go to the game's FusionsdkListener. Without a module, login
 * opens the fusion platform's own account screens (cn.lm.sdk.LoginActivity), whose result comes back
 * through getLoginStateListener(). Activity events go through FusionPlatformLifecycle to the module.
 */
public class FusionCommonSdk {
    private static final String TAG = "lmgame_sdk";
    private static final String ORDER_URL = "https://api.lm.example/fusion/order";
    /**
     * volatile, so double-checked getInstance hands other threads a fully built object.
     */
    private static volatile FusionCommonSdk instance = null;

    /**
     * Brings OkHttp results back to the main thread, where the listener and channel calls are
     * made.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One client serves every order request, so OkHttp can reuse its connections and threads.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Set by FusionInit and read by every result path, including sdkCallBack, so FusionInit must
     * run before any other call that can report back.
     */
    private FusionsdkListener mListener;
    /**
     * Reset by each FusionInit and set on the channel's initSuc, or at once when there is no
     * module. FusionLogin waits while it is false.
     */
    private boolean initSuccess = false;
    /**
     * A login asked for before the channel's init succeeded; it runs when initSuc comes.
     */
    private Activity pendingLoginActivity;

    /**
     * Turns the channel's login map into JSON text: for example, a map holding uid 7 becomes
     * {"uid":"7"}. The msg argument is not passed on.
     */
    private final loginStateListener mLoginStateListener = new loginStateListener() {
        @Override
        public void onLoginSuc(HashMap<String, String> loginParams, String msg) {
            mListener.onLoginSuc(JSON.toJSONString(loginParams));
        }

        @Override
        public void onLoginFailed(String msg) {
            mListener.onLoginFailed(msg);
        }

        @Override
        public void onLogout(boolean isRelogin) {
            mListener.onLogout(isRelogin);
        }
    };

    /**
     * Passes payment results on unchanged. It carries both the channel's payment outcome and
     * failures to fetch the order.
     */
    private final payListener mPayListener = new payListener() {
        @Override
        public void onPaySuc(String msg) {
            mListener.onPaySuc(msg);
        }

        @Override
        public void onPayFail(String msg) {
            mListener.onPayFail(msg);
        }
    };

    public static FusionCommonSdk getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads from both creating it.
        if (instance == null) {
            synchronized (FusionCommonSdk.class) {
                if (instance == null) {
                    instance = new FusionCommonSdk();
                }
            }
        }
        return instance;
    }

    private FusionCommonSdk() {
    }

    /**
     * The listener handed to the channel module's loginChannel; cn.lm.sdk reports its own login through it.
     */
    public loginStateListener getLoginStateListener() {
        return mLoginStateListener;
    }

    private PolymerChannelSdk getChannel(Context context) {
        CommonInterface module = ModuleFactory.getInstance().getChannelModule(context);
        // A module that is not a PolymerChannelSdk is treated as no module.
        return module instanceof PolymerChannelSdk ? (PolymerChannelSdk) module : null;
    }

    public void FusionInit(final Activity activity, FusionsdkListener listener) {
        mListener = listener;
        // Cleared so that, after a second FusionInit, logins wait for the new init result.
        initSuccess = false;
        // Set before the channel starts, which may report through it as soon as it is initialised.
        CallbackManager.sdkCallBack = new CallbackManager.SdkCallBack() {
            @Override
            public void callback(int code, String msg) {
                mListener.onResult(code, msg);
            }
        };
        PolymerChannelSdk channel = getChannel(activity);
        if (channel == null) {
            // Without a module there is nothing to initialise, so init succeeds at once.
            initSuccess = true;
            mListener.initSuc("no channel module");
            return;
        }
        LmGameLogger.d(TAG, "FusionInit channel:" + channel.getChannelName());
        channel.init(activity, new initListener() {
            @Override
            public void initSuc(String msg) {
                initSuccess = true;
                mListener.initSuc(msg);
                // The activity is copied and the slot cleared before the call, so the stored
                // activity is not held afterwards. initSuccess is already true, so this login goes
                // straight to the channel.
                if (pendingLoginActivity != null) {
                    Activity loginActivity = pendingLoginActivity;
                    pendingLoginActivity = null;
                    FusionLogin(loginActivity);
                }
            }

            @Override
            public void initFailed(String msg) {
                // initSuccess stays false, so a queued login keeps waiting for a later successful
                // init.
                mListener.initFailed(msg);
            }
        });
    }

    public void FusionLogin(Activity activity) {
        PolymerChannelSdk channel = getChannel(activity);
        // Without a module, login always opens the account screen, even before init.
        if (channel == null) {
            // cn.lm.sdk is the fusion platform's own account screens
            Intent intent = new Intent();
            // setClassName uses the package of activity, so the screen must be declared in the
            // game's own manifest.
            intent.setClassName(activity, "cn.lm.sdk.LoginActivity");
            activity.startActivity(intent);
            return;
        }
        if (!initSuccess) {
            LmGameLogger.d(TAG, "FusionLogin waits for init");
            // A second call before init replaces the first, so only one login runs after initSuc.
            pendingLoginActivity = activity;
            return;
        }
        channel.login(activity, mLoginStateListener);
    }

    public void FusionLogout(Activity activity, boolean isRelogin) {
        PolymerChannelSdk channel = getChannel(activity);
        if (channel == null) {
            // Without a module, logout is reported to the game right away with the same isRelogin.
            mListener.onLogout(isRelogin);
            return;
        }
        channel.logout(activity, isRelogin);
    }

    /**
     * Gets the fusion order from the fusion platform, then the channel pays for it.
     */
    public void FusionPay(final Activity activity, final FusionPayParams params) {
        final PolymerChannelSdk channel = getChannel(activity);
        // Without a module, channel_id is sent as "0" and the order is still requested; the
        // payment then fails after the reply. Any null value among the params is sent as the text
        // "null", because String.valueOf does that.
        FormBody body = new FormBody.Builder()
                .add("channel_id", channel == null ? "0" : String.valueOf(channel.getChannelId()))
                .add("cp_order_id", String.valueOf(params.getOrderId()))
                .add("total_price", String.valueOf(params.getTotalPrice()))
                .add("product_id", String.valueOf(params.getProductId()))
                .add("product_name", String.valueOf(params.getProductName()))
                .build();
        // enqueue runs the request on OkHttp's threads and calls back there, hence the posts to
        // the main thread below.
        httpClient.newCall(new Request.Builder().url(ORDER_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures, timeouts included, become onPayFail with the
                        // exception's message.
                        mPayListener.onPayFail("获取订单失败:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread. Whatever the HTTP status, the text goes
                // to payFusionOrder, which decides by the JSON code, not by the status.
                final String text = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // activity, channel and params are the ones captured when FusionPay began.
                        payFusionOrder(activity, channel, params, text);
                    }
                });
            }
        });
    }

    private void payFusionOrder(Activity activity, PolymerChannelSdk channel, FusionPayParams params, String text) {
        LmGameLogger.d(TAG, "fusion order:" + text);
        FusionPayParams.FusionOrder order = null;
        // msg starts as the raw reply, so a reply that cannot be parsed still shows up in the
        // failure text.
        String msg = text;
        try {
            JSONObject json = JSON.parseObject(text);
            msg = json.getString("msg");
            // Only code 0 yields an order, and fastjson's getIntValue also reads a missing code as
            // 0. Example: {"code":1,"msg":"x"} leaves order null and fails with the prefix
            // followed by x.
            if (json.getIntValue("code") == 0) {
                order = json.getObject("data", FusionPayParams.FusionOrder.class);
            }
        } catch (Exception e) {
            LmGameLogger.e(TAG, "fusion order unreadable:" + e);
        }
        if (order == null) {
            mPayListener.onPayFail("获取订单失败:" + msg);
            return;
        }
        // The order is stored on params before the channel check, so params carries it even when
        // the payment then fails.
        params.setFusionOrder(order);
        if (channel == null) {
            mPayListener.onPayFail("no channel module");
            return;
        }
        // The channel reports through mPayListener, which leads to the game's onPaySuc or
        // onPayFail.
        channel.pay(activity, params, mPayListener);
    }

    public void FusionSubmitData(Activity activity, FusionUserExtraData data) {
        PolymerChannelSdk channel = getChannel(activity);
        // Without a module the data is dropped and no callback follows.
        if (channel != null) {
            channel.submitData(activity, data);
        }
    }

    public void FusionExit(Activity activity) {
        PolymerChannelSdk channel = getChannel(activity);
        if (channel == null) {
            // Without a module there is no exit step, so exit is reported at once.
            mListener.onExit();
            return;
        }
        // The game's onExit fires only when the channel calls clickConfirm. The boolean that exit
        // returns is not used.
        channel.exit(activity, new dialogListener() {
            @Override
            public void clickConfirm() {
                mListener.onExit();
            }
        });
    }

    /**
     * The game calls these from its own activity callbacks. There are no onCreate or
     * onSaveInstanceState entries here, since FusionActivityLifecycleCallback forwards those.
     */
    public void onStart(Activity activity) {
        FusionPlatformLifecycle.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        FusionPlatformLifecycle.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        FusionPlatformLifecycle.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        FusionPlatformLifecycle.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        FusionPlatformLifecycle.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        FusionPlatformLifecycle.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        FusionPlatformLifecycle.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionPlatformLifecycle.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        FusionPlatformLifecycle.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FusionPlatformLifecycle.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        FusionPlatformLifecycle.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * This only forwards the event. It neither finishes the activity nor starts FusionExit.
     */
    public void onBackPressed(Activity activity) {
        FusionPlatformLifecycle.getInstance().onBackPressed(activity);
    }
}
