/*
 * Connects the game to FusionCommonSdk: lifecycle, activity results and permission results are
 * forwarded, and the SDK listener turns login, logout, pay and init events into calls on the
 * game's listeners. Setup runs in order: initApplication picks the pay method, the main activity's
 * ON_CREATE stores the activity and calls FusionInit, and afterOtherSdkInit marks the SDK ready
 * and replays a login requested earlier. A successful SDK login goes to the game server for a
 * request token and then an access token before the game is told. Role events are submitted to the
 * SDK, and the entering-server map is kept for exit and logout reports.
 */
package com.taltanix.sdk.fusion;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.core.LoginResultListener;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.pay.PayResultListener;
import com.taltanix.sdk.tadata.TADataSdkManager;

import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;

public class FusionSdkManager extends BaseSdkManager {
    /**
     * Set by logout() and cleared in onLogout. While it is set, login() stores its listener but
     * does not start an SDK login.
     */
    private boolean isLogoutByGame = false;
    private LoginResultListener loginResultListener;
    private PayResultListener payResultListener;
    /**
     * Set at ON_CREATE. The forwarding methods below use it rather than an activity argument, so
     * they rely on the main activity having been created.
     */
    private Activity activity;
    private RequestCallback switchAccountListener;
    /**
     * Set only by afterOtherSdkInit. A login() call before then stores its listener and leaves the
     * SDK login to afterOtherSdkInit.
     */
    private boolean isSdkInit = false;
    /**
     * Map from the last enterServer event. When it is set, onExit and onLogout resend it as
     * dataType 5.
     */
    private HashMap userInfo;
    /**
     * Static and reassigned in initApplication and again at ON_CREATE; getPayConfig reports
     * whichever value came last.
     */
    public static String PAY_METHOD = "85";

    @Override
    public void initApplication(Application application) {
        // Takes the build parameter first, then the manifest meta-data WF_PAY_METHOD with the
        // build value passed as its second argument.
        PAY_METHOD = AppConstants.Core.BUILD_PARAMS.get("PAY_METHOD");
        PAY_METHOD = AppConstants.Core.getInstance().getMetaData("WF_PAY_METHOD", PAY_METHOD);
        System.out.println("==========> PAY_METHOD : " + PAY_METHOD + ", APP_CHANNEL : " + AppConstants.Core.APP_CHANNEL);
    }

    @Override
    public void bindMainActivityLifeCircle(int stateFlag, Activity activity) {
        // Only ON_CREATE stores state; the other cases forward the given activity unchanged, and
        // flags not listed do nothing.
        switch (stateFlag) {
            case AppConstants.ActivityLife.ON_STOP:
                FusionCommonSdk.getInstance().onStop(activity);
                break;
            case AppConstants.ActivityLife.ON_START:
                FusionCommonSdk.getInstance().onStart(activity);
                break;
            case AppConstants.ActivityLife.ON_RESTART:
                FusionCommonSdk.getInstance().onRestart(activity);
                break;
            case AppConstants.ActivityLife.ON_PAUSE:
                FusionCommonSdk.getInstance().onPause(activity);
                break;
            case AppConstants.ActivityLife.ON_RESUME:
                FusionCommonSdk.getInstance().onResume(activity);
                break;
            case AppConstants.ActivityLife.ON_DESTROY:
                FusionCommonSdk.getInstance().onDestroy(activity);
                break;
            case AppConstants.ActivityLife.ON_CREATE:
                this.activity = activity;
                // Reads the per-SDK key under jjyz_self and payMethod, passing the current value,
                // then starts the SDK with the stored activity.
                PAY_METHOD = AppConstants.Core.sdkKey("jjyz_self", "payMethod", PAY_METHOD);
                initSdk();
                break;
        }
    }

    private void initSdk() {
        // Every SDK result arrives on this listener, and several handlers read fields that are set
        // later, such as the login, pay and state listeners.
        FusionCommonSdk.getInstance().FusionInit(activity, new FusionsdkListener() {
            @Override
            public void onExit() {
                // Reports the last role as dataType 5 if a server was entered, then finishes the
                // activity and ends the process with status 0, so nothing after this runs.
                if (FusionSdkManager.this.userInfo != null) {
                    FusionSdkManager.this.reportUserInfo(FusionSdkManager.this.userInfo, 5);
                }
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onLoginSuc(String loginInfo) {
                // The SDK login info must parse as a JSON object, and it is sent unchanged under
                // attach to the game server.
                JSONObject attach = JSON.parseObject(loginInfo);
                HashMap map = new HashMapBuilder().put("attach", attach).build();
                RequestHelper.createRequest("/member/api/jjyz/login", map, new RequestCallback() {
                    @Override
                    public void onSuccess(HashMap map) {
                        // A server type of 2 marks a new player. The flag is captured here for the
                        // TADataSdkManager call after the token exchange.
                        boolean isNewPlayer = Integer.parseInt(map.get("type").toString()) == 2;
                        String requestToken = map.get("requestToken").toString();
                        // Second step: the request token is traded for an access token. Only that
                        // response map reaches the game's login listener, and its userId is passed
                        // to TADataSdkManager.
                        RequestHelper.getAccessToken(requestToken, new RequestCallback() {
                            @Override
                            public void onSuccess(HashMap map) {
                                loginResultListener.loginSuccess(map);
                                String userId = map.get("userId").toString();
                                TADataSdkManager.getInstance().onUserLogin(userId, isNewPlayer);
                            }

                            @Override
                            public void onFailure(String error, int code) {
                                loginResultListener.loginFailed(error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        loginResultListener.loginFailed(error);
                    }
                });
            }

            @Override
            public void onLoginFailed(String msg) {
                if (loginResultListener != null)
                    loginResultListener.loginFailed(msg);
            }

            @Override
            public void onLogout(boolean isRelogin) {
                // Tells the server about every logout, whatever started it, with an empty body and
                // no callback.
                RequestHelper.createRequest("/member/api/login/logout", new HashMap(), null);
                // A logout the SDK starts reaches the game's switch-account listener with
                // callLogin set to isRelogin. A logout the game asked for does not: logout() sets
                // the flag, so this branch is skipped.
                if (!isLogoutByGame) {
                    if (switchAccountListener != null)
                        switchAccountListener.onSuccess(new HashMapBuilder().put("callLogin", isRelogin).build());
                }
                // Reset every time, so only the logout that follows logout() counts as started by
                // the game.
                isLogoutByGame = false;
                if (FusionSdkManager.this.userInfo != null) {
                    FusionSdkManager.this.reportUserInfo(FusionSdkManager.this.userInfo, 5);
                }
            }

            @Override
            public void onPaySuc(String msg) {
                if (payResultListener != null)
                    payResultListener.paySuccess(msg);
            }

            @Override
            public void initFailed(String msg) {
                // sdkStateListener and permissionStateListener are inherited fields, set through
                // needSdkStateListener and needAgreePermissionListener.
                if (sdkStateListener != null) sdkStateListener.initFailed();
            }

            @Override
            public void initSuc(String msg) {
                // A successful init also fires the agreed callback on the permission listener.
                if (sdkStateListener != null) sdkStateListener.initSuccess();
                if (permissionStateListener != null) permissionStateListener.agreed();
            }

            @Override
            public void onPayFail(String msg) {
                if (payResultListener != null)
                    payResultListener.payFailed(msg);
            }

            @Override
            public void onResult(int code, String msg) {
            }
        });
    }

    @Override
    public void afterOtherSdkInit() {
        // A login requested before init was only stored, so it is replayed after 600 ms. The
        // Handler binds to the calling thread's Looper, so this has to run on a thread that has
        // one.
        isSdkInit = true;
        if (loginResultListener != null) {
            // 延迟调用登录
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FusionCommonSdk.getInstance().FusionLogin(activity);
                }
            }, 600);
        }
    }

    @Override
    public boolean needAgreePermissionListener(PermissionStateListener permissionStateListener) {
        // Keeps the listener, which initSuc calls with agreed, and returns true.
        this.permissionStateListener = permissionStateListener;
        return true;
    }

    @Override
    public boolean needSdkStateListener(SdkStateListener sdkStateListener) {
        // The base class stores the listener that initFailed and initSuc call.
        super.needSdkStateListener(sdkStateListener);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and the other forwarders use the activity stored at ON_CREATE, not one passed in.
        FusionCommonSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        FusionCommonSdk.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        FusionCommonSdk.getInstance().onConfigurationChanged(activity, configuration);
    }

    @Override
    public void setSwitchAccountListener(RequestCallback switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        FusionCommonSdk.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onBackPressed() {
        FusionCommonSdk.getInstance().onBackPressed(activity);
        // The back press also starts the SDK exit flow, which ends the process if the SDK calls
        // onExit.
        FusionCommonSdk.getInstance().FusionExit(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        FusionCommonSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void login(Activity activity, LoginResultListener loginResultListener) {
        // The listener is stored before the checks, so a deferred or replayed login still reports
        // to it. The SDK login uses the stored activity, not the parameter.
        this.loginResultListener = loginResultListener;
        if (isLogoutByGame) {
            return;
        }
        if (isSdkInit)
            FusionCommonSdk.getInstance().FusionLogin(this.activity);
    }

    @Override
    public void logout(Activity activity) {
        // The flag must be set before FusionLogout, so that onLogout already sees it even if it is
        // called back right away.
        isLogoutByGame = true;
        FusionCommonSdk.getInstance().FusionLogout(activity, false);
    }

    @Override
    public void exitGame(Activity activity) {
        FusionCommonSdk.getInstance().FusionExit(activity);
    }

    /**
     * Builds the role report from the map keys serverId, serverName, roleId, roleName, level,
     * vipLevel and balance. The last three go through Integer.parseInt, so they must hold whole
     * numbers or a NumberFormatException is thrown. Callers pass 2 for a new role, 3 for entering
     * a server, 4 for a level-up and 5 on exit or logout, and the remaining fields are fixed.
     */
    private void reportUserInfo(HashMap map, int dataType) {
        FusionUserExtraData fusionUserExtraData = new FusionUserExtraData();
        fusionUserExtraData.setDataType(dataType);
        fusionUserExtraData.setServerId(map.get("serverId").toString());
        fusionUserExtraData.setServerName(map.get("serverName").toString());
        fusionUserExtraData.setRoleId(map.get("roleId").toString());
        fusionUserExtraData.setRoleName(map.get("roleName").toString());
        fusionUserExtraData.setRoleLevel(Integer.parseInt(map.get("level").toString()));
        fusionUserExtraData.setProfessionId("0");//职业ID
        fusionUserExtraData.setProfession("\u2f46");//职业
        fusionUserExtraData.setPower("-1");
        fusionUserExtraData.setVip(Integer.parseInt(map.get("vipLevel").toString()));//vip等级
        fusionUserExtraData.setRoleGender("\u2f46");//性别
        fusionUserExtraData.setPayTotal(-1);
        fusionUserExtraData.setRemainCoinNum(Integer.parseInt(map.get("balance").toString()));//剩余游戏币数量（余额）
        fusionUserExtraData.setPartyId("0");//帮会ID
        fusionUserExtraData.setPartyName("\u2f46");//帮会名

        /**
         * 帮会角色ID（帮会等级）
         */
        fusionUserExtraData.setPartyRoleId(0);

        /**
         * 帮会角色名（帮会等级名）
         */
        fusionUserExtraData.setPartyRoleName("\u2f46");//帮会角色名
        fusionUserExtraData.setRoleCreateTime(0);
        fusionUserExtraData.setBanlance("0");
        fusionUserExtraData.setFriendShip("\u2f46");//朋友
        // Only level-up reports carry a time, in whole seconds: 1,234,567 ms becomes 1234 after
        // the division and int cast.
        if (dataType == 4) {
            fusionUserExtraData.setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000));
        }
        FusionCommonSdk.getInstance().FusionSubmitData(activity, fusionUserExtraData);
    }

    @Override
    public void openPay(String json, PayResultListener payResultListener) {
        System.out.println("===============> openPay => " + json);
        this.payResultListener = payResultListener;
        // The JSON must contain cpOrderId, notifyUrl, goodsName, goodsId, balance, roleId, level,
        // roleName, serverId, serverName, amount and vipLevel, because a missing key throws on
        // toString.
        HashMap args = JSON.parseObject(json, HashMap.class);

        String orderNo = args.get("cpOrderId").toString();

        FusionPayParams fusionPayParams = new FusionPayParams();

        fusionPayParams.setBuyNum(1);
        fusionPayParams.setCallBackUrl(args.get("notifyUrl").toString());
        // The game order number is sent as both the extension and the order id.
        fusionPayParams.setExtension(orderNo);
        fusionPayParams.setOrderId(orderNo);
        fusionPayParams.setPartyName("\u65e0");
        fusionPayParams.setPer_price(100);
        fusionPayParams.setProductDesc(args.get("goodsName").toString());
        fusionPayParams.setProductId(args.get("goodsId").toString());
        fusionPayParams.setProductName(args.get("goodsName").toString());
        fusionPayParams.setRatio(1);
        fusionPayParams.setRemainCoinNum(Integer.parseInt(args.get("balance").toString()));
        fusionPayParams.setRoleId(args.get("roleId").toString());
        fusionPayParams.setRoleLevel(Integer.parseInt(args.get("level").toString()));
        fusionPayParams.setRoleName(args.get("roleName").toString());
        fusionPayParams.setServerId(args.get("serverId").toString());
        fusionPayParams.setServerName(args.get("serverName").toString());
        // In milliseconds, unlike the level-up time in reportUserInfo, which is in seconds.
        fusionPayParams.setTime(System.currentTimeMillis());
        // The total is sent in fen, so an amount of 6 becomes 600. A value such as 6.5 makes
        // parseInt throw.
        fusionPayParams.setTotalPrice(Integer.parseInt(args.get("amount").toString()) * 100);//单位分
        fusionPayParams.setVip(args.get("vipLevel").toString());
        FusionCommonSdk.getInstance().FusionPay(activity, fusionPayParams);
    }

    @Override
    public HashMap getPayConfig() {
        // Reports the channel, the pay method chosen during setup and a fixed platform string.
        return new HashMapBuilder().put("channelId", AppConstants.Core.APP_CHANNEL)
                .put("payMethod", PAY_METHOD)
                .put("platform", "ANDROID")
                .build();
    }

    @Override
    public void reportGameEvent(String eventName, String json) {
        HashMap args = JSON.parseObject(json, HashMap.class);
        // Event names other than these three are ignored. Only enterServer keeps its map for later
        // exit and logout reports, and role creation also passes its roleId to TADataSdkManager.
        if (eventName.equals("creatingRole")) {//创建新角色
            reportUserInfo(args, 2);
            TADataSdkManager.getInstance().onCreateRole(args.get("roleId").toString());
        } else if (eventName.equals("levelLog")) {//角色升级
            reportUserInfo(args, 4);
        } else if (eventName.equals("enterServer")) {//角色进入游戏
            userInfo = args;
            reportUserInfo(args, 3);
        }
    }
}
