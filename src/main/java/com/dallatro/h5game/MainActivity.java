/*
 * Hosts a test screen that loads settings from an asset file, starts the VELVEVEX SDK and lets
 * each button trigger one SDK call: init, login, role report, payment, identity check, exit,
 * logout or account switch. Most lifecycle, result, key, configuration and permission callbacks
 * are passed on to the same SDK singleton with this activity. Results come back through listener
 * callbacks and are appended by addOut to a size-capped log shown in the scrolling text view.
 * onCreate must load properties and bind views before initSDK runs, since initSDK reads both.
 */
package com.dallatro.h5game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.VELVEVEX;
import com.velvevex.data.LoginInfo;
import com.velvevex.data.PayInfo;
import com.velvevex.data.RoleInfo;
import com.velvevex.listener.BKInf;
import com.velvevex.listener.BKListener;
import com.velvevex.listener.UserListener;
import com.velvevex.model.protocol.bean.ResCertificate;
import com.velvevex.utils.GsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Demo screen that drives each VELVEVEX call from a button and echoes every result into the scrolling
 * text view.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "bokesdk";
    public Button mBtninfo, mBtninit, mBtnpay, mBtnperson, mBtnlogin, mBtnexit, mBtnlogout, mBtnswa, mBtnplatform;
    private EditText amount;
    public TextView tv;
    /**
     * Accumulated log text; addOut appends to it and clears it once it grows past its limit.
     */
    private String sdkLog = "";
    private Handler mHandler;
    private Uri mUri;

    /**
     * Settings read from the velvevex.properties asset in onCreate; it stays empty if the asset
     * cannot be opened, so initSDK then prints null for each key.
     */
    private Properties properties;

    @Override
    protected void onStart() {
        // This and the other lifecycle overrides call super first, then forward the event to the
        // SDK singleton.
        super.onStart();
        VELVEVEX.getInstance().onStart(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setContentView(cn.lm.sdk.R.id.accessibility_custom_action_19);
        properties = new Properties();
        // try-with-resources closes the asset stream whether or not loading succeeds; a read
        // failure is only printed and startup continues.
        try (InputStream in = this.getAssets().open("velvevex.properties")) {
            properties.load(in);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The SDK receives onCreate before the logout listener is registered and before initSDK
        // runs.
        VELVEVEX.getInstance().onCreate(this);

        initView();

        // The logout listener only shows a toast with the logout type; it does not clear the log
        // or start a new login.
        VELVEVEX.getInstance().setUserListener(new UserListener() {
            @Override
            public void onLogout(String type) {
                Toast.makeText(MainActivity.this, "登出类型" + type, Toast.LENGTH_SHORT).show();
            }
        });
        // Must follow initView, because initSDK writes to tv through addOut and tv would still be
        // null before the views are bound.
        initSDK();
    }

    private void initView() {
        mBtninit = findViewById(cn.lm.sdk.R.dimen.material_clock_hand_padding);
        mBtnlogin = findViewById(cn.lm.sdk.R.dimen.mtrl_alert_dialog_background_inset_bottom);
        mBtninfo = findViewById(cn.lm.sdk.R.dimen.material_clock_face_margin_top);
        mBtnpay = findViewById(cn.lm.sdk.R.dimen.mtrl_calendar_header_divider_thickness);
        mBtnperson = findViewById(cn.lm.sdk.R.dimen.mtrl_calendar_navigation_height);
        mBtnexit = findViewById(cn.lm.sdk.R.dimen.design_snackbar_elevation);
        mBtnlogout = findViewById(cn.lm.sdk.R.dimen.mtrl_alert_dialog_background_inset_end);
        mBtnswa = findViewById(cn.lm.sdk.R.dimen.mtrl_high_ripple_hovered_alpha);
        mBtnplatform = findViewById(cn.lm.sdk.R.dimen.mtrl_calendar_navigation_top_padding);
        amount = findViewById(R.dimen.abc_dialog_list_padding_bottom_no_buttons);
        tv = findViewById(cn.lm.sdk.R.dimen.mtrl_navigation_rail_active_text_size);


        // onClick tells the buttons apart by comparing view ids with the same constants used
        // above, so an id changed here must be changed there too.
        mBtninit.setOnClickListener(this);
        mBtnlogin.setOnClickListener(this);
        mBtninfo.setOnClickListener(this);
        mBtnpay.setOnClickListener(this);
        mBtnperson.setOnClickListener(this);
        mBtnexit.setOnClickListener(this);
        mBtnlogout.setOnClickListener(this);
        mBtnswa.setOnClickListener(this);
        mBtnplatform.setOnClickListener(this);

        // Clicks on the amount field reach onClick but match no branch, so they do nothing.
        amount.setOnClickListener(this);
        // 日志 设置滚动
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cn.lm.sdk.R.dimen.material_clock_hand_padding) {
            initSDK();
        } else if (v.getId() == cn.lm.sdk.R.dimen.mtrl_alert_dialog_background_inset_bottom) {
            login();
        } else if (v.getId() == cn.lm.sdk.R.dimen.material_clock_face_margin_top) {
            // Reports a fixed sample role and echoes it as JSON; every value is a hard-coded
            // string, not read from the screen.
            final RoleInfo roleInfo = new RoleInfo();
            roleInfo.setSceneId("enterServer");// 玩家行为
            //角色信息
            roleInfo.setRoleId("11");// 角色ID
            roleInfo.setRoleName("王者");// 角色名字
            roleInfo.setRoleLevel("99");//角色等级
            roleInfo.setServerId("1");//游戏中服务器id
            roleInfo.setServerName("1区");//游戏中服务器名字
            roleInfo.setBalance("80");
            roleInfo.setVip("8");//当前角色VIP等级
            roleInfo.setPartyName("逍遥");//帮派
            roleInfo.setRolecTime("21322222");
            roleInfo.setRoleLevelTime("54456588");

            VELVEVEX.getInstance().upRoleData(this, roleInfo);
            addOut("\n角色上报：\n" + GsonUtils.getInstance().toJson(roleInfo));
        } else if (v.getId() == cn.lm.sdk.R.dimen.mtrl_calendar_header_divider_thickness) {
            // 传入订单号，充值名称，金额

            final PayInfo payInfo = new PayInfo();
            String moneyStr = amount.getText().toString();
            // An empty amount field falls back to "1"; any other text, even non-numeric, is passed
            // on as typed, e.g. "abc" goes through unchanged.
            payInfo.setAmount(TextUtils.isEmpty(moneyStr) ? "1" : moneyStr);
            // Bill number and extra info each make their own currentTimeMillis call, so the two
            // strings can differ by one millisecond if the clock ticks between them.
            payInfo.setBillno("" + System.currentTimeMillis());//订单号
            payInfo.setExtrainfo("" + System.currentTimeMillis());//扩展参数
            payInfo.setSubject("钻石");//充值商品名称
            payInfo.setIsTest("1");//是否内测玩家
            // 角色信息
            payInfo.setRoleId("1111");// 角色ID
            payInfo.setRoleName("爱家居");// 角色名字
            payInfo.setRoleLevel("100");// 角色等级
            payInfo.setServerId("8888");
            VELVEVEX.getInstance().payment(this, payInfo, new BKListener() {
                @Override
                public void onSuccess(String msg) {
                    // The success message is only logged; the text view shows the order that was
                    // sent, not a result taken from the SDK.
                    Log.i(TAG, "---------充值的--------------");
                    Log.i(TAG, "充值界面关闭" + msg);
                    addOut("\n充值关闭：\n" + GsonUtils.getInstance().toJson(payInfo));
                }

                @Override
                public void onFail(String errormsg) {
                    addOut("\n充值异常");
                }
            });
        } else if (v.getId() == cn.lm.sdk.R.dimen.mtrl_calendar_navigation_height) {
            VELVEVEX.getInstance().getCertificateData(this, new BKInf<ResCertificate>() {
                @Override
                public void onSuccess(ResCertificate data, String msg) {
                    // The fields are turned into strings only for the log line; the text view
                    // receives the whole object as JSON.
                    String result = data.isResult() + "";
                    String isautonym = data.getIsautonym() + "";
                    String isnonage = data.getIsnonage() + "";
                    String type = data.getType() + "";

                    Log.i(TAG, "实名信息：result=" + result + ", msg=" + msg + ", isautonym=" + isautonym + ", isnonage=" + isnonage + ", type=" + type);
                    addOut("\n实名信息：\n" + GsonUtils.getInstance().toJson(data));
                }

                @Override
                public void onFail(String errormsg) {
                    addOut("\n实名失败：\n" + errormsg);
                }
            });

        } else if (v.getId() == cn.lm.sdk.R.dimen.design_snackbar_elevation) {
            VELVEVEX.getInstance().exit(this, new BKListener() {
                @Override
                public void onSuccess(String msg) {
                    addOut("\n退出成功！");
                    // Confirming exit ends the process; onFail means the exit was cancelled and
                    // the app keeps running.
                    System.exit(0);
                    MainActivity.this.finish();
                }

                @Override
                public void onFail(String errormsg) {
                    addOut("\n取消退出！");
                }
            });
        } else if (v.getId() == cn.lm.sdk.R.dimen.mtrl_alert_dialog_background_inset_end) {
            addOut("登出账号!");
            // Logout is followed at once by a new login; the switch-account branch below runs the
            // same steps with a different log message.
            VELVEVEX.getInstance().logout();
            login();
        } else if (v.getId() == cn.lm.sdk.R.dimen.mtrl_high_ripple_hovered_alpha) {
            addOut("切换账号!");
            VELVEVEX.getInstance().logout();

            login();
        }
    }

    private void initSDK() {

        // Prints the oaid and the three property values before init; with no asset loaded each
        // value prints as null.
        addOut("oaid: " + VELVEVEX.getInstance().getOaid());
        addOut("appid: " + properties.getProperty("bk_appid") +
                "\nappkey: " + properties.getProperty("bk_appkey") +
                "\n渠道号: " + properties.getProperty("agent"));
        // Can run more than once, from onCreate and again from the init button; each call passes a
        // new listener to the SDK.
        VELVEVEX.getInstance().initInterface(this, new BKListener() {
            @Override
            public void onSuccess(String msg) {
                Toast.makeText(MainActivity.this, "初始化成功！", Toast.LENGTH_SHORT).show();
                addOut("\n初始化成功！");

                Log.i(TAG, "初始化成功" + msg);

            }

            @Override
            public void onFail(String error) {
                Toast.makeText(MainActivity.this, "初始化失败！ msg=" + error, Toast.LENGTH_SHORT).show();
                addOut("\n初始化失败！");
                Log.i(TAG, error + "," + "请求失败,cp请注意");
            }
        });
    }

    private void login() {
        VELVEVEX.getInstance().login(this, new BKInf<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo, String msg) {
                // A success callback with a null loginInfo is ignored and leaves nothing in the
                // log or the text view.
                if (loginInfo == null) {
                    return;
                }
                Log.i(TAG, "登录结果:" + "msg" + msg + "|gametoken" + loginInfo.getGametoken() + "|time"
                        + loginInfo.getTime() + "|uid" + loginInfo.getUid() + "|sessid" + loginInfo.getSessid());
                addOut("\n登录成功：\n" + GsonUtils.getInstance().toJson(loginInfo));
            }

            @Override
            public void onFail(String errormsg) {
                addOut("\n登录失败! ");
            }
        });
    }

    private void addOut(String strMessage) {
        // Once the log passes 268 characters it is cleared before appending; e.g. at 270
        // characters, a 10-character message leaves a log of just that message plus a newline, 11
        // characters.
        if (sdkLog.length() > 268) {
            sdkLog = "";
        }
        sdkLog += strMessage + "\n";
        // The whole accumulated text replaces the view contents on every call.
        tv.setText(sdkLog);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult","requestCode :"+requestCode +"          DATA:" + data);
        // Keeps the returned data URI, or null when no intent came back, then hands the unchanged
        // result to the SDK.
        mUri = data != null ? data.getData() : null;
        VELVEVEX.getInstance().onActivityResult(MainActivity.this, requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VELVEVEX.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VELVEVEX.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VELVEVEX.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VELVEVEX.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VELVEVEX.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VELVEVEX.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it opens the SDK's exit flow and returns true, so neither the
        // SDK's onKeyDown nor super sees that key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:            //返回键
                VELVEVEX.getInstance().exit(MainActivity.this, new BKListener() {
                    @Override
                    public void onSuccess(String msg) {
                        addOut("\n退出成功！");

                        System.exit(0);

                        MainActivity.this.finish();
                    }

                    @Override
                    public void onFail(String errormsg) {
                        addOut("\n取消退出！");
                    }
                });
                return true;

        }
        // Every other key goes to the SDK first, then to the default handling, whose result is
        // returned.
        VELVEVEX.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VELVEVEX.getInstance().onConfigurationChanged(newConfig);
    }

    // 动态申请权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results reach the SDK after the default handling has run.
        VELVEVEX.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Only writes a marker line to the error log.
     */
    public void reFreshGame() {
        Log.e("reFreshGame", "====");
    }

}
