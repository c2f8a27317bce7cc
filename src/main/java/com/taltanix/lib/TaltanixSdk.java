/*
 * Singleton hub that picks the channel's SDK manager and ads manager by class name at runtime. It
 * routes application startup and main-activity lifecycle to them and to the TA data, Bugly, device
 * info and update managers. onAppAttach must run first: it sets APP_CHANNEL_NAME from the package
 * name, which getManager matches on, and the chosen manager is cached for good. On ON_CREATE, a
 * permission check leads to a remote config load, which leads to device reporting, binding the
 * other SDKs and pushing distinctId to JS. initApplication sets the isSdkLoadFinish flag that
 * JsToJava exposes to the game.
 */
package com.taltanix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseAdsManager;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.core.ShareListener;
import com.taltanix.lib.core.SimpleCallback;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.lib.update.UpdateManager;
import com.taltanix.sdk.bugly.BuglySdkManager;
import com.taltanix.sdk.tadata.TADataSdkManager;

import java.util.HashMap;

public class TaltanixSdk {

	/**
	 * Created on the first getManager call and kept. It stays null if reflection fails, so the
	 * next call tries again.
	 */
	private BaseSdkManager manager;
	private BaseAdsManager adsManager;

	/**
	 * Set through setGameLoadedListener and fired once per onGameLoaded call.
	 */
	private RequestCallback gameLoadedListener;

	/**
	 * Holder idiom: the instance is created on the first getInstance call, under the JVM's
	 * class-initialization locking.
	 */
	private static final class TaltanixSdkHolder {
		private static final TaltanixSdk instance = new TaltanixSdk();
	}

	public static TaltanixSdk getInstance() {
		return TaltanixSdkHolder.instance;
	}

	public BaseAdsManager getAdsManager() {
		if (adsManager != null) {
			return adsManager;
		}
		String classStr;
		// The switch has only a default case, so every channel name gets the Topon ads manager.
		switch (AppConstants.Core.APP_CHANNEL_NAME) {
			default:
				classStr = "com.taltanix.sdk.topon.ToponSdkManager";
				break;
		}
		try {
			Class<?> _class = Class.forName(classStr);
			// Needs an accessible no-argument constructor. Failures are printed and leave
			// adsManager null.
			adsManager = (BaseAdsManager) _class.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return adsManager;
	}

	public BaseSdkManager getManager() {
		if (manager != null) {
			return manager;
		}
		String classStr;
		// The first match wins, in this order. For example, a name containing both "boke" and
		// "fusion" gets the Boke manager, and a name matching none gets the Normal manager.
		if (AppConstants.Core.APP_CHANNEL_NAME.contains("boke")) {
			classStr = "com.taltanix.sdk.boke.BokeSdkManager";
		} else if (AppConstants.Core.APP_CHANNEL_NAME.contains("yingpai")) {
			classStr = "com.taltanix.sdk.yingpai.YingpaiSdkManager";
		} else if (AppConstants.Core.APP_CHANNEL_NAME.contains("brabevel")) {
			classStr = "com.taltanix.sdk.brabevel.BrabevelSdkManager";
		} else if (AppConstants.Core.APP_CHANNEL_NAME.contains("mengwan")) {
			classStr = "com.taltanix.sdk.mengwan.MengwanSdkManager";
		} else if (AppConstants.Core.APP_CHANNEL_NAME.contains("fusion")) {
			classStr = "com.taltanix.sdk.fusion.FusionSdkManager";
		} else {
			classStr = "com.taltanix.sdk.normal.NormalSdkManager";
		}
		try {
			Class<?> _class = Class.forName(classStr);
			// Failures are printed and leave manager null, so callers receive null.
			manager = (BaseSdkManager) _class.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return manager;
	}

	/**
	 * 游戏加载完毕回调
	 */
	public void setGameLoadedListener(RequestCallback listener) {
		gameLoadedListener = listener;
	}

	/**
	 * 为主Activity绑定生命周期
	 */
	public void bindMainActivityLifeCircle(int type, Activity activity) {
		// Every lifecycle event except create is forwarded directly to TA data, Bugly and the
		// channel manager.
		if (type != AppConstants.ActivityLife.ON_CREATE) {
			TADataSdkManager.getInstance().bindMainActivityLifeCircle(type, activity);
			BuglySdkManager.getInstance().bindMainActivityLifeCircle(type, activity);
			getManager().bindMainActivityLifeCircle(type, activity);
			return;
		}

		// On create, the channel manager is bound at once, at the end of this method. TA data and
		// Bugly are bound only after the permission check and remote config load both succeed.
		DeviceInfoManager.getInstance().setActivity(activity);
		getManager().checkSdkPermission(new SimpleCallback() {
			@Override
			public void onSuccess(HashMap data) {
				AppConstants.Core.getInstance().loadRemoteConfig(new SimpleCallback() {
					@Override
					public void onSuccess(HashMap data) {
						RequestHelper.reportDeviceInfo(activity);
						TADataSdkManager.getInstance().bindMainActivityLifeCircle(type, activity);
						BuglySdkManager.getInstance().bindMainActivityLifeCircle(type, activity);
						JsToJava.runGLThreadMethod(new Runnable() {
							@Override
							public void run() {
								// Writes the TA distinct id into the JS-side bp.platform.appInfo
								// object on the GL thread.
								JsToJava.runJsMethod("bp.platform.appInfo.distinctId = '" + TADataSdkManager.getInstance().getDistinctId() + "'");
							}
						});
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Runs on the UI thread after TA data and Bugly have been bound.
								getManager().afterOtherSdkInit();
							}
						});
					}
				});
			}
		});
		getManager().bindMainActivityLifeCircle(type, activity);
	}

	public void onApplicationCreate(Application application) {

	}

	/**
	 * 0 until channel init has finished, then 1. It is read by JsToJava.isSdkLoadFinish.
	 */
	public int isSdkLoadFinish = 0;

	/**
	 * 初始化SDK
	 */
	public void initApplication(Application application) {
		// Core constants are initialized before the other managers.
		AppConstants.Core.getInstance().init(application);
		DeviceInfoManager.getInstance().initApplication(application);
		TADataSdkManager.getInstance().initApplication(application);
		BuglySdkManager.getInstance().initApplication(application);
		UpdateManager.getInstance().initApplication(application);
		// If the manager reports that it needs no state listener, loading is marked finished at
		// once. Otherwise both initSuccess and initFailed set 1, so 1 means init finished, not
		// that it succeeded. The listener is handed over before manager.initApplication runs.
		if (!getManager().needSdkStateListener(new BaseSdkManager.SdkStateListener() {
			@Override
			public void initFailed() {
				isSdkLoadFinish = 1;
			}

			@Override
			public void initSuccess() {
				isSdkLoadFinish = 1;
			}
		})) {
			isSdkLoadFinish = 1;
		}
		getManager().initApplication(application);
	}

	/**
	 * 转发onActivityResult给渠道SDK
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getManager().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 为初始化SDK提供配置参数
	 */
	public void onAppAttach(String pkgName, String appChannel, String version,
							String msCode, HashMap other) {
		// The package name, not appChannel, goes into APP_CHANNEL_NAME, which getManager and
		// JsToJava.getAppInfo match on.
		AppConstants.Core.APP_CHANNEL = appChannel;
		AppConstants.Core.APP_VERSION = version;
		AppConstants.Core.APP_CHANNEL_NAME = pkgName;
		AppConstants.Core.APP_ID = msCode;
		AppConstants.Core.BUILD_PARAMS = other;
	}

	public void onGameLoaded() {
		if (gameLoadedListener != null) {
			// The listener receives null data.
			gameLoadedListener.onSuccess(null);
		}
	}

	/**
	 * Hands {title, text} on to the system share sheet; an activity that cannot show it is an error.
	 */
	public void share(Activity activity, String data, ShareListener listener) {
		// The title doubles as the chooser title. A missing key puts a null extra. Success is
		// reported once the chooser starts, not when sharing completes, and shareCancel is never
		// called here.
		JSONObject params = JSON.parseObject(data);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
		intent.putExtra(Intent.EXTRA_TEXT, params.getString("text"));
		try {
			activity.startActivity(Intent.createChooser(intent, params.getString("title")));
			listener.shareSuccess();
		} catch (ActivityNotFoundException e) {
			listener.shareError(e.getMessage());
		}
	}

}
