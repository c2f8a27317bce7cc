/*
 * Adapts the host's MWChannels contract to the VELVEVEX SDK, passing lifecycle callbacks straight
 * through and turning init, login, pay, role reports and exit into VELVEVEX calls. Login may be
 * requested before VELVEVEX init finishes. In that case login stores the callback in BoKeCode,
 * sets isLogin and returns, and the init success listener replays it. Results come back through
 * the BoKeCode singleton, which holds the LoginCallBack and PayStatusCallBack. The activity field
 * is set by init and login and is used by pay, role reports, exit and onActivityResult, so init
 * must run before those.
 */
package com.brabevel.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.velvevex.VELVEVEX;
import com.velvevex.data.LoginInfo;
import com.velvevex.data.PayInfo;
import com.velvevex.data.RoleInfo;
import com.velvevex.listener.BKInf;
import com.velvevex.listener.BKListener;
import com.velvevex.listener.UserListener;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.BrabeVelChannel;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

/**
 * Channel adapter that forwards the game's lifecycle, login, payment and role events to VELVEVEX.
 */
public class BoKeSDK implements MWChannels {

    /**
     * The activity last passed to init or login; it is used by the calls that receive none.
     */
    private Activity activity;
    /**
     * Set only by the init success listener and never cleared; until then login returns early.
     */
    private boolean isInit = false;
    /**
     * Records that login was requested, so a request made before init finishes is replayed when
     * init succeeds.
     */
    private boolean isLogin = false;

    @Override
    public void attachBaseContext(Application application) {
        Log.d("BoKeSDK","attachBaseContext");
    }

    @Override
    public void onApplicationInit(Application application, String... param) {
        Log.d("BoKeSDK","onApplicationInit");
    }

    @Override
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
        Log.d("BoKeSDK","init");
        this.activity = activity;
        // Turns on VELVEVEX logging before initializing the interface.
        VELVEVEX.getInstance().openLog(true);
        VELVEVEX.getInstance().initInterface(activity, new BKListener() {
            @Override
            public void onSuccess(String message) {
                Log.d("BoKeSDK","init success :" + message);
                isInit = true;
                BrabeVelChannel.getInstance().protocolStatus(true);
                // Replays a login requested before init finished, using the callback stored in
                // BoKeCode and the activity given to init.
                if (isLogin) {
                    login(activity,BoKeCode.getInstance().getLoginCallBack());
                }
            }

            @Override
            public void onFail(String message) {
                // Init failure is only logged; isInit stays false, so later login calls keep
                // returning early.
                Log.e("BoKeSDK","init fail：" + message);
            }
        });
        VELVEVEX.getInstance().setUserListener(new UserListener() {

            @Override
            public void onLogout(String message) {
                Log.d("BoKeSDK","onLogout :" + message);
                // A logout raised by VELVEVEX, including the one from switchAccountLogin, reaches
                // the game as switchAccount on the stored login callback, so login must have been
                // called first.
                BoKeCode.getInstance().getLoginCallBack().switchAccount();
            }
        });
    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        // The callback is stored before the init check so the replay from the init listener can
        // use it.
        BoKeCode.getInstance().setLoginCallBack(loginCallBack);
        isLogin = true;
        if (!isInit) {
            Log.d("BoKeSDK","is not init ...");
            return;
        }
        VELVEVEX.getInstance().login(activity, new BKInf<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo, String message) {
                Log.d("BoKeSDK","login success : " + message);
                // The VELVEVEX game token is passed as the token field of the login JSON.
                BoKeCode.getInstance().setUserLoginRet(loginInfo.getUid(),loginInfo.getGametoken(),loginInfo.getSessid());
            }

            @Override
            public void onFail(String message) {
                // Login failure is only logged; the login callback is not called.
                Log.d("BoKeSDK","login fail : " + message);
            }
        });
    }

    @Override
    public void pay(String orderId, String amounts, String productId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extension, UserDataBean bean, PayStatusCallBack payStatusCallBack) {
        BoKeCode.getInstance().setPayStatusCallBack(payStatusCallBack);
        PayInfo payInfo = new PayInfo();
        // The product id comes from the order bean's goods id, not from the productId parameter.
        payInfo.setProducatId(bean.getGoods_id());
        payInfo.setBillno(orderId);
        payInfo.setServerId(serverId);
        payInfo.setServerName(serverName);
        // The amount is cut to whole units: "6.99" parses to 6.99, casts to 6 and is sent as "6";
        // a string that is not a number throws NumberFormatException here.
        payInfo.setAmount(String.valueOf(((int) Double.parseDouble(amounts))));
        payInfo.setSubject(goodsName);
        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setRoleLevel(String.valueOf(level));

        VELVEVEX.getInstance().payment(activity, payInfo, new BKListener() {
            @Override
            public void onSuccess(String message) {
                // Success is reported through BoKeCode as verificationData(0, "").
                BoKeCode.getInstance().setData();
            }

            @Override
            public void onFail(String message) {
                BoKeCode.getInstance().payFailed();
            }
        });
    }

    @Override
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String vip) {
        // Each role report builds a RoleInfo whose scene id names the event: createRole here,
        // enterServer and levelUp below.
        VELVEVEX.getInstance().upRoleData(activity,userInfo("createRole",roleId,roleName,serverId,serverName,level));
    }

    @Override
    public void loginRole(String roleId, String roleName, String serverId, String serverName, int level) {
        VELVEVEX.getInstance().upRoleData(activity,userInfo("enterServer",roleId,roleName,serverId,serverName,level));
    }

    @Override
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int level) {
        VELVEVEX.getInstance().upRoleData(activity,userInfo("levelUp",roleId,roleName,serverId,serverName,level));
    }

    @Override
    public void switchAccountLogin() {
        Log.d("BoKeSDK","switchAccountLogin");
        // Switching accounts only logs out of VELVEVEX; the UserListener set in init then calls
        // switchAccount.
        VELVEVEX.getInstance().logout();
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        Log.d("BoKeSDK","onCreate");
        VELVEVEX.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("BoKeSDK","onStart");
        VELVEVEX.getInstance().onStart(activity);
    }

    @Override
    public void onReStart(Activity activity) {
        Log.d("BoKeSDK","onReStart");
        VELVEVEX.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("BoKeSDK","onResume");
        VELVEVEX.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("BoKeSDK","onPause");
        VELVEVEX.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("BoKeSDK","onStop");
        VELVEVEX.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("BoKeSDK","onDestroy");
        VELVEVEX.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("BoKeSDK","onNewIntent");
        VELVEVEX.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("BoKeSDK","onActivityResult");
        // The host's result carries no activity, so the one stored by init or login is forwarded.
        VELVEVEX.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("BoKeSDK","onRequestPermissionsResult");
        VELVEVEX.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Log.d("BoKeSDK","onConfigurationChanged");
        VELVEVEX.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        VELVEVEX.getInstance().exit(activity, new BKListener() {
            @Override
            public void onSuccess(String message) {
                Log.d("BoKeSDK", "exit success " + message);
                // The game's exit callback runs first, then the activity finishes and
                // System.exit(0) ends the process.
                exitCallBack.exit();
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFail(String message) {
                // Exit failure is only logged and the game keeps running.
                Log.d("BoKeSDK", "exit fail " + message);
            }
        });
    }

    /**
     * @param sceneId             场景类型
     * @param roleId              角色id
     * @param roleName            角色名称
     * @param serverId            服务器id
     * @param serverName          服务器名称
     * @param roleLevel           角色等级
     */
    private RoleInfo userInfo(String sceneId, String roleId, String roleName, String serverId, String serverName, int roleLevel){
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setSceneId(sceneId); //场景类型
        roleInfo.setRoleId(roleId); //角色id
        roleInfo.setRoleName(roleName); //角色名称
        roleInfo.setRoleLevel(String.valueOf(roleLevel)); //角色等级
        roleInfo.setServerId(serverId);// 服务器id
        roleInfo.setServerName(serverName);// 服务器名称
        // Only the createRole scene carries the current time in milliseconds as text; other scenes
        // send an empty string.
        if ("createRole".equals(sceneId)){
            roleInfo.setRoleLevelTime(""+System.currentTimeMillis());// 等级提升时间
        }else {
            roleInfo.setRoleLevelTime("");// 等级提升时间
        }
        return roleInfo;
    }
}
