/*
 * Connects the TPSDK contract to the MiCommplatform game SDK and to the backend. FgInit stores
 * session values in AppConstants and AppConfig. FgLogin either opens the in-house login screen or
 * runs MiCommplatform login, then trades its uid and session with the server. FgPay gets an order
 * from the server and sends it to MiCommplatform payment or opens a URL. Static fields carry state
 * between these calls: the init listener, the payment listener, the channel adult code and the
 * Seference store. FgInit must succeed first, because fusion login saves into selfSeference and
 * the version check it starts reports through the init listener.
 */
package com.velvevex.bktpsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.velvevex.VELVEVEX;
import com.velvevex.bktpsdk.model.data.Fgpy;
import com.velvevex.bktpsdk.model.data.Fguser;
import com.velvevex.bktpsdk.model.protocol.bean.RhPymentInfo;
import com.velvevex.bktpsdk.model.protocol.params.FygInitParams;
import com.velvevex.bktpsdk.model.protocol.params.FygLoginParams;
import com.velvevex.bktpsdk.model.protocol.params.FygPayParams;
import com.velvevex.common.network.request.HttpRequestClient;
import com.velvevex.common.network.result.BaseBean;
import com.velvevex.constants.AppConfig;
import com.velvevex.constants.AppConstants;
import com.velvevex.data.LoginInfo;
import com.velvevex.data.PayInfo;
import com.velvevex.data.RoleInfo;
import com.velvevex.listener.ApiListenerInfo;
import com.velvevex.listener.BKInf;
import com.velvevex.listener.BKListener;
import com.velvevex.listener.UserListener;
import com.velvevex.manager.AccountManager;
import com.velvevex.model.protocol.bean.InitMsg;
import com.velvevex.model.protocol.bean.LoginMessage;
import com.velvevex.model.protocol.bean.ResCertificate;
import com.velvevex.model.protocol.bean.UpdateApp;
import com.velvevex.model.protocol.params.NoDataParams;
import com.velvevex.ui.activity.KLLoginActivity;
import com.velvevex.ui.activity.RealNameActivity;
import com.velvevex.utils.Base64;
import com.velvevex.utils.DeviceUtil;
import com.velvevex.utils.GsonUtils;
import com.velvevex.utils.HashmapToJson;
import com.velvevex.utils.LogUtil;
import com.velvevex.utils.Seference;
import com.velvevex.utils.ToastUtils;
import com.velvevex.utils.Utils;
import com.velvevex.view.UpdataDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

public class TPSDKClient extends TPSDK {
    @SuppressLint("StaticFieldLeak")
    private static UpdataDialog coerce;
    @SuppressLint("StaticFieldLeak")
    private static UpdataDialog selectDialog;
    private static Seference selfSeference; //本地数据存储 用于存取账号、密码、用户id
    /**
     * All FgPay calls share this listener, and thirdPay's callback reads it. A second payment
     * started before the first ends sends the first result to the newer listener.
     */
    private static BKListener paylistener;
    /**
     * Channel adult code from the last fusion login. It stays 0 until then, and
     * fgGetCertificateData treats 0 as not verified.
     */
    private static int channelAdult;
	private static BKListener mInitlistener;//初始化回调
	/**
	 * Set only on the MiCommplatform path of FgLogin. It stays null in self-login mode, which is
	 * why every failure callback checks it first.
	 */
	BKInf<LoginInfo> loginListener;

    /**
     * Creates the account store before anything else, so fusion login can save into it later. Then
     * it posts device data to the init action. The reply is written to the globals before the
     * caller is told, so SELFLOGIN is already set when FgLogin reads it.
     */
    @Override
	public void FgInit(Context context, BKListener initlistener) {
		selfSeference = new Seference(context);
		HttpRequestClient.sendPostRequest(TPApiConstants.ACTION_FUSIONINIT,new FygInitParams(DeviceUtil.getInstance()), InitMsg.class, new HttpRequestClient.ResultHandler<InitMsg>(context) {
			@Override
			public void onSuccess(InitMsg initMsg) {
				AppConstants.Sessid = initMsg.getSessid();//当前会话标识
				AppConstants.Token = initMsg.getToken();
				AppConstants.qq = initMsg.getQq();//qq交流群号码
				AppConstants.phone = initMsg.getPhone();//联系方式
				AppConfig.SELFLOGIN = initMsg.getSelflogin();//是否开启自有登录1是0否
				AppConstants.customer_qq = initMsg.getServiceqq();//客服QQ
				// The listener is kept only on success, because contrastUpdate reports the update
				// choice through it later.
				mInitlistener = initlistener;
				mInitlistener.onSuccess("success");
    		}

			@Override
			public void onFailure(java.lang.Throwable throwable) {
				// On failure the listener is not stored. The user sees a toast, and the
				// throwable's message goes to onFail.
				ToastUtils.showShort(context,"网络连接失败，请检查您的网络连接");
				initlistener.onFail(throwable.getMessage());
			}
		});
	}

    /**
     * SELFLOGIN picks the path, and isThirdSDK records the choice for fgGetCertificateData. On the
     * in-house screen path this method neither keeps nor calls the listener.
     */
    @Override
    public void FgLogin(final Activity activity, BKInf<LoginInfo> listener) {
		if (AppConfig.SELFLOGIN == 1){//开启自有登录则跳转至自有登录，否则跳转小米第三方登录
			AppConfig.isThirdSDK = false;
			Intent intent = new Intent(activity, KLLoginActivity.class);
			activity.startActivity(intent);
		}else {
			AppConfig.isThirdSDK = true;
			loginListener = listener;
			sdkDoLogin(activity);
		}
    }

    /**
     * Only code 0 moves on: it passes the uid and session to startFusionLogin, where the server
     * session is built.
     */
    private void sdkDoLogin(final Activity activity) {
        try {
			Log.d("TPSDKClient", "TPSDK===sdkDoLogin");
			MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int code, MiAccountInfo mi) {
					switch (code) {
						case 0://登录成功
							String uid = mi.getUid();
							String session = mi.getSessionId();
							Log.e("TPSDKClient", "Login success" + "uid=" + uid + "---session=" + session);
							Fguser fguser = new Fguser();
							fguser.setSession(session);
							fguser.setUid(uid);
							startFusionLogin(activity, fguser);
							break;
						case -102:
							Log.e("TPSDKClient", "login2 start" + code);
							if (loginListener != null) {
								loginListener.onFail("登录失败");
							}
							break;
						case -12:
							Log.e("TPSDKClient", "login3 start");
							if (loginListener != null) {
								loginListener.onFail("登录失败");
							}
							break;
						// This code ends with no callback to the listener.
						case -18006:
							Log.e("TPSDKClient", "login4 start");

							break;
						// Any code not listed gets the same failure text as -102 and -12 above.
						default:
							if (loginListener != null) {
								loginListener.onFail("登录失败");
							}
							Log.e("TPSDKClient", "login5 start");
							break;
					}
				}
			});
		} catch (Exception e) {
			// An exception thrown while starting login is only logged, and the listener gets no
			// callback.
			Log.e("TPSDKClient", "ee=" + e.getMessage());
			e.printStackTrace();
		}

    }

	/**
	 * 支付接口
	 */
    @Override
    public void FgPay(final Activity activity, final PayInfo payInfo, BKListener listener) {
        // Each call replaces the shared payment listener. The order request carries the caller's
        // payInfo fields plus an empty last argument.
        paylistener = listener;
        HttpRequestClient.sendPostRequest(TPApiConstants.ACTION_FUSIONPAY,new FygPayParams(payInfo.getAmount(), payInfo.getBillno(), payInfo.getExtrainfo(), payInfo.getSubject(),
						payInfo.getServerId(), payInfo.getIsTest(), payInfo.getRoleName(), payInfo.getRoleLevel(), payInfo.getRoleId(), ""), Fgpy.class, new HttpRequestClient.ResultHandler<Fgpy>(activity) {
                    @Override
                    public void onSuccess(Fgpy fgpy) {
                        // Merges the server reply (payself, uid, order id, purl) with the caller's
                        // payInfo. The billno passed to the payment step is the server's order id,
                        // not payInfo's billno.
                        RhPymentInfo rhPymentInfo = new RhPymentInfo();
                        rhPymentInfo.setPayself(fgpy.getPayself());
                        rhPymentInfo.setUid(fgpy.getUid());
                        rhPymentInfo.setBillno(fgpy.getOrderid());
                        rhPymentInfo.setAgent(Utils.getAgent(activity));
						rhPymentInfo.setAmount(payInfo.getAmount());
						rhPymentInfo.setExtrainfo(payInfo.getExtrainfo());
						rhPymentInfo.setIstest(payInfo.getIsTest());
						rhPymentInfo.setRoleid(payInfo.getRoleId());
						rhPymentInfo.setRolelevel(payInfo.getRoleLevel());
						rhPymentInfo.setRolename(payInfo.getRoleName());
						rhPymentInfo.setServerid(payInfo.getServerId());
						rhPymentInfo.setSubject(payInfo.getSubject());
                        rhPymentInfo.setPurl(fgpy.getPurl());

                        // A null payself throws here. "0" sends the order to MiCommplatform
                        // through thirdPay, and any other value opens purl through ddtPay.
                        if (rhPymentInfo.getPayself().equals("0")){
                            // 唤醒第三方支付
                            thirdPay(activity, rhPymentInfo);
                        } else {
                            // 唤醒定点通支付
                            ddtPay(activity, rhPymentInfo);
                        }
                    }
                    /**
                     * 处理后台返回的json数据，校验是否成年，是否实名
                     */
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        // Only a refused response is handled. Its data is read as a string map
                        // holding the age and real-name flags.
                        if (!baseBean.isResult()) {
                            String dataStr = baseBean.getData() == null ? null : baseBean.getData().toString();
                            String msg = baseBean.getMsg();
                            if(dataStr != null){
                                HashMap<String, String> map = GsonUtils.createObj(dataStr);
                                if(map.size() > 0) {
                                    if (!TextUtils.isEmpty(map.get("isnonage"))) {
                                        // parseInt throws on a non-numeric flag. An empty or
                                        // missing flag leaves the previous global value unchanged.
                                        AppConstants.isnonage = Integer.parseInt(map.get("isnonage"));
                                    }
                                    if (!TextUtils.isEmpty(map.get("isautonym"))) {
                                        AppConstants.isautonym = Integer.parseInt(map.get("isautonym"));
                                    }
                                }
                            }
                            // The refusal is shown only in self-login mode. In MiCommplatform mode
                            // nothing further happens.
                            if(AppConfig.SELFLOGIN == 1){
                                // A verified user just sees the server message. An unverified user
                                // gets a default text when msg is empty and is sent to
                                // RealNameActivity, whose callback only logs.
                                if(AppConstants.isautonym == 1) {
                                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                } else {
                                    String message = TextUtils.isEmpty(msg) ? "请先实名后再支付！" : msg;
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                    RealNameActivity.startRealNameActivity(activity, 3, new ApiListenerInfo() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            if (o != null && "success".equals(o.toString())) {
                                                Log.e("shiming","实名成功");
                                            }
                                        }
                                    }, "success");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Hands the exit to MiCommplatform and returns true at once. The listener hears later: code
     * 10001 reports "success", and any other code reports "cancel".
     */
    @Override
    public boolean exit(final Activity activity, final BKListener exitlistener) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    exitlistener.onSuccess("success");
                } else {
                    exitlistener.onFail("cancel");
                }
            }
        });
        return true;
    }

    @Override
    public void switchAccount() {
        Log.i("klsdk", "触发切换账号");
        if (AppConfig.SELFLOGIN == 1){
            return;
        }
    }

    @Override
    public boolean FgOpenProcotol() {
        return true;
    }

    /**
     * Only a positive answer is passed on to MiCommplatform; a refusal is just logged.
     */
    @Override
    public void agreeProcotol(Activity activity, boolean agree) {
        Log.e("agreeProcotol", "agree==" + agree);
        if (agree) {
            MiCommplatform.getInstance().onUserAgreed(activity);
        }
    }

    /**
     * The isThirdSDK flag set by FgLogin picks the source. Self-login asks the server; otherwise
     * the result is built locally from channelAdult.
     */
    @Override
    public void fgGetCertificateData(Context context, BKInf<ResCertificate> listener) {// 获取认证信息
		if (!AppConfig.isThirdSDK) {
			HttpRequestClient.sendPostRequest("/Api/Member/getcertificate", new NoDataParams(), ResCertificate.class, new HttpRequestClient.ResultHandler<ResCertificate>(context) {
				@Override
				public void onResponse(BaseBean baseBean) {
					// A refusal may come without data; its result and message are still reported.
					ResCertificate resCertificate = baseBean.getData() instanceof ResCertificate ? (ResCertificate) baseBean.getData() : new ResCertificate(false, "");
					// The response's result and message overwrite whatever the data held.
					// onSuccess fires even when result is false, so callers must check isResult.
					resCertificate.setResult(baseBean.isResult());
					resCertificate.setMsg(baseBean.getMsg());
					listener.onSuccess(resCertificate, "成功");
				}

				@Override
				public void onSuccess(ResCertificate resCertificate) {
				}

				@Override
				public void onFailure(java.lang.Throwable throwable) {
					LogUtil.e("getCertificateData error,statusCode is:" + throwable.getMessage());
					listener.onFail(throwable.getMessage());
				}
			});

		}else {

			ResCertificate res = new ResCertificate(false,"");
			Log.e("channel_adult","code=" + channelAdult + "====" + (listener == null));
				// Starts as verified; only the else branch below turns it back to not verified.
				res.setResult(true);
				res.setIsautonym(1);
				res.setMsg("已实名");

            // Traced: 407 gives result true, type 3 and isnonage 0. 408 gives true, type 2 and
            // isnonage 1. 0, before any fusion login, or any other value gives false, type 0 and
            // "未实名".
            if (channelAdult == 407) {
                res.setType(3);
				res.setIsnonage(0);// 0是成年， 1是未成年用户
                Log.e("channel_adult", "code1=" + channelAdult);
            } else if (channelAdult == 408) {
                res.setType(2);
				res.setIsnonage(1);// 0是成年， 1是未成年用户
                Log.e("channel_adult", "code2=" + channelAdult);
            } else {
				res.setResult(false);
				res.setIsautonym(0);
				res.setMsg("未实名");
				res.setType(0);
				res.setIsnonage(0);// 0是成年， 1是未成年用户
				Log.e("channel_adult", "code3=" + channelAdult);
			}
			Log.e("channel_adult", "\nresult=" + res.isResult() +
					"\nisautonym=" + res.getIsautonym() +
					"\nMsg=" + res.getMsg() +
					"\nType=" + res.getType() +
					"\nIsnonage=" + res.getIsnonage());
            listener.onSuccess(res, "成功");
        }
    }

    @Override
    public void setUserListener(UserListener listener) {

    }

    @Override
    public void setExtData(Context context, RoleInfo roleInfo) {

    }

    // 定点通支付
    private void ddtPay(Context context, RhPymentInfo rhPymentInfo) {
        // Hands purl to whatever app handles a VIEW intent. If no app can handle it, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(rhPymentInfo.getPurl()));
        context.startActivity(intent);
    }

    /**
     * Both the MiCommplatform order id and the user info carry the server order id. parseInt runs
     * outside the try, so an amount such as "6.00" throws NumberFormatException out of FgPay's
     * success callback.
     */
    private static void thirdPay(Activity mAct, RhPymentInfo rhPymentInfo) {
        String appName = mAct.getPackageName();
        String amount = rhPymentInfo.getAmount();
        String appId = appName + "." + amount;
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(rhPymentInfo.getBillno());     //订单号
		miBuyInfo.setCpUserInfo(rhPymentInfo.getBillno());      //用户信息
        miBuyInfo.setAmount(Integer.parseInt(rhPymentInfo.getAmount()));
        try {
            MiCommplatform.getInstance().miUniPay(mAct, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // Every outcome, success included, reaches the caller as onSuccess("close");
                    // the code only changes the log line.
                    switch (code) {
                        case 0:
                            Log.e("klsdk", "-----购买成功");
                            paylistener.onSuccess("close");
                            break;
                        case -18003:
                            Log.e("klsdk", "-----购买失败");
                            paylistener.onSuccess("close");
                            break;
                        case -18004:
                            Log.e("klsdk", "-----取消购买");
                            paylistener.onSuccess("close");
                            break;
                        case -18006:
                            Log.e("klsdk", "-----操作正在进行中");
                            paylistener.onSuccess("close");
                            break;
                        default:
                            Log.e("klsdk", "-----default购买失败");
                            paylistener.onSuccess("close");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // An exception is only logged, and paylistener gets no callback.
            Log.e("klsdk", "第三方支付报错RemoteException：" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void fgApplicationInit(Context context) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	/**
     * 以上是第三方SDK生命周期统一接管入口
     */

    public static void updateVersion(Context context) {
        //获取渠道号
        try {
            // An empty AppConstants.ver_id falls back to the channel agent id; either value is
            // passed to updateHttp.
            String id = Utils.getAgent(context);
            if ("".equals(AppConstants.ver_id)) {
                updateHttp(context, id);
            } else {
                updateHttp(context, AppConstants.ver_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //版本更新检查
    public static void updateHttp(final Context context, final String id) {
        // The reply's version flag, update type, URL and text go straight to contrastUpdate.
        HttpRequestClient.sendPostRequest("/Api/Common/SdkUpdate", new NoDataParams(), UpdateApp.class, new HttpRequestClient.ResultHandler<UpdateApp>(context) {
            @Override
            public void onSuccess(UpdateApp updateApp) {
                contrastUpdate(context, updateApp.getNewversion(), updateApp.getUpdatetype(), updateApp.getVersionurl(), updateApp.getUpdatecontent());
            }
        });
    }

    public static void contrastUpdate(Context context, Boolean result, String update, String url, String content) {
        // Unboxing result throws if newversion is null; false means no dialog and no callback.
        // Type "2" shows the optional dialog and reports "success". Any other type shows the
        // forced dialog and reports "update". Both go through the init listener, which is null
        // unless FgInit succeeded.
        if (result) {
            if (update.equals("2")) {
                SelectUpdata(context, content, url);
                mInitlistener.onSuccess("success");
            } else {
                CoerceUpdata(context, content, url);
                mInitlistener.onSuccess("update");
            }
        }
    }

    public static void SelectUpdata(final Context context, String content, final String app_url) {//版本更新
        // 已关闭的弹窗按本次的界面和地址重建
        if (selectDialog == null || !selectDialog.isShowing()) {
            selectDialog = new UpdataDialog(context, AppConfig.resourceId(context, "bk_MyDialog", "style"), content, false, new UpdataDialog.UpdataListener() {
                @Override
                public void onClick(View view) {
                    // Button ids are looked up by resource name at click time. The update button
                    // opens the URL before dismissing; the later button only dismisses.
                    if (view.getId() == AppConfig.resourceId(context, "button_updata", "id")) {//跳转
                        Downloadwebview(context, app_url);
                        selectDialog.dismiss();
                    } else if (view.getId() == AppConfig.resourceId(context, "next_button_updata", "id")) {//下次跳转
                        selectDialog.dismiss();
                    }
                }
            });
        }
        selectDialog.show();
    }

    public static void Downloadwebview(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void CoerceUpdata(final Context context, String content, final String app_url) {    //强制更新
        coerce = new UpdataDialog(context, AppConfig.resourceId(context, "bk_MyDialog", "style"), content, true, new UpdataDialog.UpdataListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == AppConfig.resourceId(context, "button_updata", "id")) {//跳转
                    Downloadwebview(context, app_url);
                    coerce.dismiss();
                } else if (view.getId() == AppConfig.resourceId(context, "next_button_updata", "id")) {//下次跳转
                    coerce.dismiss();
                }
            }
        });
        // Back presses and outside taps can't close it, so only the two buttons can dismiss it.
        coerce.setCancelable(false);
        coerce.show();
    }

    private void startFusionLogin(final Context context, Fguser fguser) {
        // The session and uid go into a JSON map, which is Base64 encoded and sent as a single
        // field.
        HashMap<String, Object> params = new HashMap<>();
        params.put("session", fguser.getSession());
        params.put("uid", fguser.getUid());
        String encodedParams = Base64.encode(HashmapToJson.toJson(params).getBytes());
        HttpRequestClient.sendPostRequest(TPApiConstants.ACTION_FUSIONLOGIN, new FygLoginParams(encodedParams), LoginMessage.class, new HttpRequestClient.ResultHandler<LoginMessage>(context) {
            @Override
            public void onSuccess(LoginMessage loginMsg) {
                // Stored first so that fgGetCertificateData can build its local result from it.
                channelAdult = loginMsg.getChannel_adult();
                AccountManager.setLoginMessage(loginMsg);
                // The version check starts only after login, and its dialogs answer through the
                // init listener from FgInit.
                updateVersion(context);
                VELVEVEX.getInstance().wrapLoginInfo();
                // 保存第三方账号信息
                selfSeference.saveAccount(loginMsg.getUname(), loginMsg.getPsd(), loginMsg.getUid());
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A server failure reaches the login listener; on success this method does not
                // call it.
                if (loginListener != null) {
                    loginListener.onFail(throwable.getMessage());
                }
            }
        });

    }

}
