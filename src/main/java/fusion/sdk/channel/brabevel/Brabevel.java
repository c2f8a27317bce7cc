/*
 * Adapts the fusion layer's channel contract to the BrabeVel SDK. Activity onCreate does the SDK
 * setup: it hands the activity to the SDK, registers the agreement listener that reports init
 * success, then calls init with three manifest values. initChannel only builds the login callback,
 * which loginChannel later passes to the SDK. Login and account-switch results go back through the
 * listener stored by the latest loginChannel, together with the relogin flag from the latest
 * logoutChannel. Payment and role data are read from the fusion parameter objects on the caller's
 * thread and then sent to the SDK inside runOnUiThread.
 */
package fusion.sdk.channel.brabevel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelApplication;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.listener.YYSDKListener;

import fusion.lm.communal.CallbackManager;
import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.PermissionHelper;
import fusion.lm.means.callback.Appication;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.List;

/**
 * Channel adapter that forwards the fusion layer's calls to the BrabeVel SDK singleton. Its
 * Application hooks only log, and all SDK setup happens in the Activity onCreate. Most calls go
 * through activity.runOnUiThread, which runs the block at once when already on the UI thread and
 * posts it otherwise.
 */
public class Brabevel extends PolymerChannelSdk implements Appication {
    /**
     * Set by initChannel and read by the agreement listener registered in onCreate to report init
     * success.
     */
    initListener initListener;
    BrabeVelApplication yyApplication;
    /**
     * Replaced on every loginChannel call. The login callback reads it when the SDK answers, so
     * results go to the most recent listener; until the first loginChannel it is null and results
     * are only logged.
     */
    loginStateListener mLoginStateListener;
    dialogListener mDialogListener;
    /**
     * Read by the payment callbacks when they fire, so they report to whichever listener the
     * latest payChannel stored.
     */
    payListener mPayListener;
    boolean initSuccess = false;
    /**
     * Built inside initChannel's UI-thread block. loginChannel hands the SDK whatever value this
     * field holds at that moment.
     */
    private LoginCallBack loginCallBack;
    /**
     * Written by logoutChannel and passed to onLogout when the SDK reports an account switch;
     * false until the first logoutChannel.
     */
    private boolean mIsRelogin;

    private String Tag = "BRABEVEL_SDK_brabevel";
    private String getProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (processInfo.processName != null) {
                    return processInfo.processName;
                }
            }
        }

        return null;
    }

    @Override
    protected void changeLogo(String file) {

    }

    @Override
    protected boolean exitChannel(final Activity activity, final dialogListener listener) {
        mDialogListener = listener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exit callback calls the listener passed in, not the stored field. The method
                // returns true at once, before the SDK's exit callback has run.
                BrabeVel.getInstance().exit(new ExitCallBack() {
                    @Override
                    public void exit() {
                        LmGameLogger.d(Tag, "退出回调");
                        if (listener != null) {
                            listener.clickConfirm();
                        }

                    }
                });
            }
        });
        return true;
    }

    @Override
    public int getChannelId() {
        return 1015;
    }

    @Override
    public String getChannelName() {
        return "brabevel";
    }

    @Override
    public String getChannelVersion() {
        return "1.8.0";
    }

    @Override
    protected void initChannel(final Activity activity, final initListener listener) {
        //初始化
        LmGameLogger.d(Tag, "initChannel");
        initListener = listener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().getVestId();
                loginCallBack = new LoginCallBack() {
                    /**
                     * 登录回调
                     */
                    @Override
                    public void login(String oauthToken) {
                        LmGameLogger.d(Tag, "登录成功！");
                        LmGameLogger.d(Tag, "oauth_token:" + oauthToken);
                        // The try also covers the listener's onLoginSuc, so an exception thrown
                        // there is reported as onLoginFailed with its message.
                        try {
                            // The success map carries only the oauth_token entry, and null is
                            // passed as the second argument.
                            HashMap<String, String> loginParams = new HashMap<>();
                            loginParams.put("oauth_token", oauthToken);
                            if (mLoginStateListener != null) {
                                mLoginStateListener.onLoginSuc(loginParams, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mLoginStateListener != null) {
                                mLoginStateListener.onLoginFailed(e.getMessage());
                            }
                        }
                    }

                    /**
                     * 切换账号回调
                     */
                    @Override
                    public void switchAccount() {
                        LmGameLogger.d(Tag, "切换账号！");
                        // An account switch is reported as a logout, carrying the relogin flag set
                        // by the last logoutChannel.
                        if (mLoginStateListener != null) {
                            mLoginStateListener.onLogout(mIsRelogin);
                        }
                    }
                };
            }
        });
    }

    @Override
    protected void loginChannel(final Activity activity, loginStateListener loginStateListener) {
        mLoginStateListener = loginStateListener;
        LmGameLogger.d(Tag, "拉起登录窗口");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses loginCallBack as it stands now; the callback exists only after
                // initChannel's block has run.
                BrabeVel.getInstance().login(activity, loginCallBack);
            }
        });
    }

    @Override
    protected void logoutChannel(final Activity activity, boolean isRelogin) {
        mIsRelogin = isRelogin;
        LmGameLogger.d(Tag, "logoutChannel");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // logoutChannel never calls the listener itself; an onLogout reaches it only
                // through switchAccount in loginCallBack.
                BrabeVel.getInstance().switchAccountLogin();
            }
        });
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        LmGameLogger.d(Tag, "onActivityResult");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        LmGameLogger.d(Tag, "application = onAttachBaseContext");
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onConfigurationChanged(newConfig);
            }
        });

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        LmGameLogger.d(Tag, "application = onConfigurationChanged");
    }

    @Override
    public void onCreate(final Activity activity, final Bundle savedInstanceState) {
        LmGameLogger.d(Tag, "onCreate");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK's own onCreate runs first, and only then is the listener added.
                BrabeVel.getInstance().onCreate(activity, savedInstanceState);
                BrabeVel.getInstance().addListener(new YYSDKListener() {
                    @Override
                    public void AgreementCallBack(boolean isAgreement) {
                        // Only an accepted agreement is reported. A false value is ignored and
                        // initListener is not told, so neither success nor failure comes from this
                        // path.
                        if (isAgreement) {
                            LmGameLogger.e(Tag, "初始化成功:" + isAgreement);
                            // Fires the shared SDK callback before initListener.initSuc, so its
                            // receiver sees the agreement click first.
                            CallbackManager.sdkCallBack.callback(108109, "onClickOk");//隐私协议点击后回调
                            initListener.initSuc(null);
                        }
                    }
                });
            }
        });

        // The three values are read from the activity's manifest meta-data on the calling thread,
        // not inside the posted block.
        String brabevel_gameId = ManifestUtil.getMetaMsg(activity, "brabevel_gameId");//游戏ID
        String brabevel_lm_app_key = ManifestUtil.getMetaMsg(activity, "brabevel_lm_app_key");//APP_KEY
        String brabevel_lm_gameVersion = ManifestUtil.getMetaMsg(activity, "brabevel_lm_gameVersion");//游戏版本号
        // When onCreate runs on the UI thread, runOnUiThread has already executed the block above,
        // so the SDK's onCreate and addListener come before init. Called from another thread, init
        // may run before them.
        BrabeVel.getInstance().init(activity, brabevel_gameId, brabevel_lm_app_key, brabevel_lm_gameVersion);
        LmGameLogger.e(Tag, "游逸sdk初始化完成");
    }

    @Override
    public void onCreate(Application application) {
        LmGameLogger.d(Tag, "application = onCreate--->");
    }

    @Override
    public void onDestroy(final Activity activity) {
        // The base class's onDestroy runs first, then the SDK teardown is handed to the UI thread.
        super.onDestroy(activity);
        LmGameLogger.d(Tag, "onDestroy");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onDestroy();
            }
        });
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent newIntent) {
        LmGameLogger.d(Tag, "onNewIntent");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onNewIntent(newIntent);
            }
        });
    }

    @Override
    public void onPause(final Activity activity) {
        LmGameLogger.d(Tag, "onPause");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onPause();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        LmGameLogger.d(Tag, "onRequestPermissionsResult");
        // Request code 1110 also goes to PermissionHelper, synchronously; every code, 1110
        // included, is then forwarded to the SDK.
        if (requestCode == 1110) {
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    public void onRestart(final Activity activity) {
        LmGameLogger.d(Tag, "onRestart");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onRestart();
            }
        });
    }

    @Override
    public void onRestoreInstanceState(final Activity activity, final Bundle savedInstanceState) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onRestoreInstanceState(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        LmGameLogger.d(Tag, "onResume");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onResume();
            }
        });
    }

    /**
     * On the UI thread the block runs before this method returns, so the SDK receives outState
     * within the same call.
     */
    @Override
    public void onSaveInstanceState(final Activity activity, final Bundle outState) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onSaveInstanceState(outState);
            }
        });
    }

    @Override
    public void onStart(final Activity activity) {
        LmGameLogger.d(Tag, "onStart");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onStart();
            }
        });
    }

    @Override
    public void onStop(final Activity activity) {
        LmGameLogger.d(Tag, "onStop");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().onStop();
            }
        });
    }

    @Override
    public void onTerminate(Application application) {
        LmGameLogger.d(Tag, "application = onTerminate");
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    protected void payChannel(final Activity activity, final FusionPayParams params, payListener payListener) {
        LmGameLogger.d(Tag, "payChannel params=" + params);
        mPayListener = payListener;
        // The total price is divided by 100 and concatenated into the string that is handed to the
        // SDK.
        final String price = params.getTotalPrice() / 100 + "";
        //订单号
        final String orderId = params.getFusionOrder().getOrder_id();
        //商品id
        final String productId = params.getProductId();
        //商品名
        final String productName = params.getProductName();
        //角色id
        final String roleId = params.getRoleId();
        //角色名
        final String roleName = params.getRoleName();
        //区服id
        final String serverId = params.getServerId();
        //区服名
        final String serverName = params.getServerName();
        //角色等级
        final int roleLevel = params.getRoleLevel();
        //额外参数
        final String extension = params.getExtension();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().pay(orderId, price, productId, productName, roleId, roleName, serverId, serverName, roleLevel, extension, new PayStatusCallBack() {

                    @Override
                    public void payFailed() {
                        LmGameLogger.d(Tag, "支付失败");
                        if (mPayListener != null) {
                            // Failure passes a fixed message; no detail from the SDK reaches the
                            // listener.
                            mPayListener.onPayFail("支付失败");
                        }
                    }

                    @Override
                    public void paySuccessful() {
                        // The success log reads the order id from params again; the listener
                        // receives only a fixed message, not the order id.
                        LmGameLogger.d(Tag, "支付成功:orderId-->" + params.getFusionOrder().getOrder_id());
                        if (mPayListener != null) {
                            mPayListener.onPaySuc("支付成功");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void submitChannelData(final Activity activity, FusionUserExtraData data) {
        LmGameLogger.d(Tag, "submitChannelData");
        LmGameLogger.d(Tag, "角色数据:" + data.toString());
        /**
         * 用来区分用户角色的唯一id
         */
        final String roleId = data.getRoleId();

        /**
         * 角色名
         */
        final String roleName = data.getRoleName();

        /**
         * 区服Id
         */
        final String serverId = data.getServerId();

        /**
         * 区服名
         */
        final String serverName = data.getServerName();

        /**
         * 角色等级
         */
        final int roleLevel = data.getRoleLevel();

        // Types 2, 3 and 4 map to creatingRole, loginRole and levelLog, each given the same five
        // fields and an empty last argument. Any other type produces only the two log lines above.
        if (data.getDataType() == 2) {//创建角色
            LmGameLogger.d(Tag, "TYPE_CREATE_ROLE,角色数据:" + data.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BrabeVel.getInstance().creatingRole(roleId, roleName, serverId, serverName, roleLevel, "");
                }
            });
        } else if (data.getDataType() == 3) {//进入游戏
            LmGameLogger.d(Tag, "TYPE_ENTER_GAME,角色数据:" + data.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BrabeVel.getInstance().loginRole(roleId, roleName, serverId, serverName, roleLevel, "");
                }
            });
        } else if (data.getDataType() == 4) {//玩家升级
            LmGameLogger.d(Tag, "TYPE_LEVEL_UP,角色数据:" + data.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BrabeVel.getInstance().levelLog(roleId, roleName, serverId, serverName, roleLevel, "");
                }
            });
        }
    }
}
