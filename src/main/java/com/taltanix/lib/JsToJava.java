/*
 * Static bridge that the cocos2d-x game script calls into. Most methods post their work to the
 * Android UI thread through the main activity, then call the SDK, ads, update, dialog or clipboard
 * code. Outcomes go back to JS as a script string such as cc.Platform.onSuccess('name','data'),
 * cc.Platform.onFailure(...) or cc.Platform.emitEvent(...). That string has its arguments escaped
 * and is evaluated on the GL thread. The main activity, runOnGLThread and evalString are found by
 * reflection once and cached in static fields, and every JS callback goes through them.
 */
package com.taltanix.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.LoginResultListener;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.core.ShareListener;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.lib.pay.PayResultListener;
import com.taltanix.lib.ui.DialogHelper;
import com.taltanix.lib.ui.WebViewSimpleActivity;
import com.taltanix.lib.update.UpdateManager;
import com.taltanix.lib.update.UpdateStateListener;
import com.taltanix.sdk.bugly.BuglySdkManager;
import com.taltanix.sdk.tadata.TADataSdkManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;

/**
 * Js调用Java的静态方法
 */
public class JsToJava {

	/**
	 * Main activity from Cocos2dxHelper.getActivity, cached after the first non-null lookup and
	 * never cleared, so later calls return the same instance.
	 */
	private static Activity cocos2dxActivity;
	/**
	 * Reflective handle to Cocos2dxActivity.runOnGLThread(Runnable), looked up on first use and
	 * then reused.
	 */
	private static Method runGLThreadMethod;
	/**
	 * Reflective handle to the static Cocos2dxJavascriptJavaBridge.evalString(String), looked up
	 * on first use and then reused.
	 */
	private static Method evalString;

	/**
	 * 转义字符串，使其可以安全地放入JS单引号字符串中
	 */
	private static String escapeJs(String value) {
		// A null input is returned as null instead of being escaped.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again; for example a'b\c becomes a\'b\\c. Double quotes are left alone
		// because every caller wraps the value in single quotes.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 回调游戏失败
	 */
	public static void callGameFailure(final String callback, final String msg) {
		// The script is built and evaluated inside the runnable posted to the GL thread, where
		// cocos2d-x runs its script engine.
		runGLThreadMethod(new Runnable() {
			@Override
			public void run() {
				// The callback names the JS request; for example, callGameFailure("share", "x")
				// evaluates cc.Platform.onFailure('share','x').
				runJsMethod("cc.Platform.onFailure('" + escapeJs(callback) + "','" + escapeJs(msg) + "')");
			}
		});
	}

	/**
	 * 回调游戏成功
	 */
	public static void callGameSuccess(final String callback, final String data) {
		runGLThreadMethod(new Runnable() {
			@Override
			public void run() {
				runJsMethod("cc.Platform.onSuccess('" + escapeJs(callback) + "','" + escapeJs(data) + "')");
			}
		});
	}

	/**
	 * 复制文本到剪切板
	 */
	public static void copyText(final String text) {
		// The clipboard is written on the UI thread, using the application context rather than the
		// activity.
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboardManager = (ClipboardManager) AppConstants.Core.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
			}
		});
	}

	/**
	 * 发送GameEvent到JS
	 */
	public static void emitGameEvent(final String event, final String data) {
		runGLThreadMethod(new Runnable() {
			@Override
			public void run() {
				runJsMethod("cc.Platform.emitEvent('" + escapeJs(event) + "','" + escapeJs(data) + "')");
			}
		});
	}

	/**
	 * 退出App
	 */
	public static void exitApp() {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TaltanixSdk.getInstance().getManager().exitGame(JsToJava.getMainActivity());
			}
		});
	}

	/**
	 * 返回设备和应用信息的JSON字符串
	 */
	public static String getAppInfo() {
		// The device info map is extended before it is serialized. Any channel name containing
		// "yingpai" is reduced to exactly "yingpai"; for example, a package name like
		// a.b.yingpai.c gives appChannelName "yingpai".
		HashMap info = DeviceInfoManager.getInstance().getDeviceInfo();
		info.put("distinctId", TADataSdkManager.getInstance().getDistinctId());
		if (AppConstants.Core.APP_CHANNEL_NAME.contains("yingpai")) {
			info.put("appChannelName", "yingpai");
		}
		return JSON.toJSONString(info);
	}

	/**
	 * Synchronous pass-through; the value comes straight from UpdateManager.
	 */
	public static int getAppUpdateDownloadSize() {
		return UpdateManager.getInstance().getDownloadSize();
	}

	/**
	 * 获取剪切板文本
	 */
	public static void getClipText() {
		// Nothing is returned; the text arrives later through callGameSuccess under the name
		// "getClipText".
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Stays empty when there is no clip, or when the first item holds no text,
					// such as a URI-only clip.
					String text = "";
					ClipboardManager clipboardManager = (ClipboardManager) AppConstants.Core.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboardManager != null && clipboardManager.getPrimaryClip() != null) {
						// Only the first item of the clip is read.
						ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
						if (item != null) {
							if (item.getText() != null) {
								text = item.getText().toString();
							}
						}
					}
					callGameSuccess("getClipText", text);
				} catch (Exception e) {
					// Any exception is reported as failure with an empty message.
					callGameFailure("getClipText", "");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取MainActivity
	 */
	public static Activity getMainActivity() {
		// A reflection failure is printed and yields null. If getActivity itself returns null,
		// nothing is cached and the lookup runs again on the next call.
		try {
			if (cocos2dxActivity == null) {
				Class<?> cocos2dxHelperClass = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
				Method getActivity = cocos2dxHelperClass.getMethod("getActivity");
				cocos2dxActivity = (Activity) getActivity.invoke(null);
			}
			return cocos2dxActivity;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Synchronous; it serializes whatever pay config the channel manager holds.
	 */
	public static String getPayConfig() {
		return JSON.toJSONString(TaltanixSdk.getInstance().getManager().getPayConfig());
	}

	/**
	 * 隐藏banner广告
	 */
	public static void hideAppBannerAd() {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TaltanixSdk.getInstance().getAdsManager().hideBannerAd();
			}
		});
	}

	/**
	 * 返回0或者1
	 */
	public static int isSdkLoadFinish() {
		// 0 until TaltanixSdk.initApplication sees channel SDK init finish, whether it succeeded
		// or failed, and 1 after that.
		return TaltanixSdk.getInstance().isSdkLoadFinish;
	}

	/**
	 * SDK注销登录
	 */
	public static void logout() {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Success is reported as soon as logout returns, with empty data.
				TaltanixSdk.getInstance().getManager().logout(JsToJava.getMainActivity());
				callGameSuccess("logout", "");
			}
		});

	}

	/**
	 * 游戏加载完毕事件
	 */
	public static void onGameLoaded(String version) {
		// The version is stored on the calling thread before the UI post, so it is set even before
		// the loaded listener fires.
		AppConstants.Core.GAME_VERSION = version;
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Fires the listener registered through TaltanixSdk.setGameLoadedListener, if
				// there is one.
				TaltanixSdk.getInstance().onGameLoaded();
			}
		});
	}

	/**
	 * 打开支付界面
	 *
	 * @param jsonStr 支付参数json字符串
	 */
	public static void openPay(final String jsonStr) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both pay outcomes come back under "openPay", with the reason string as the
				// message or data.
				TaltanixSdk.getInstance().getManager().openPay(jsonStr, new PayResultListener() {
					@Override
					public void payFailed(String reason) {
						callGameFailure("openPay", reason);
					}

					@Override
					public void paySuccess(String reason) {
						callGameSuccess("openPay", reason);
					}
				});
			}
		});

	}

	public static void openWebUrl(String json) {
		// Nothing opens without a "url" key. Every parameter, including url, is passed to
		// WebViewSimpleActivity as a string extra under its own key (a null value as no text).
		HashMap params = JSON.parseObject(json, HashMap.class);
		if (!params.containsKey("url")) {
			return;
		}
		// Runs on the calling thread, unlike most bridge methods, and starts the activity from the
		// main activity.
		Intent intent = new Intent(JsToJava.getMainActivity(), WebViewSimpleActivity.class);
		for (Object key : params.keySet()) {
			intent.putExtra(key.toString(), Objects.toString(params.get(key), null));
		}
		JsToJava.getMainActivity().startActivity(intent);
	}

	/**
	 * 通过bugly的SDK上报JS的异常
	 */
	public static void postException(int type, String category, String message, String stack) {
		// Synchronous pass-through to Bugly; nothing is reported back to JS.
		BuglySdkManager.postException(type, category, message, stack);
	}

	/**
	 * 打点Method统一方法
	 */
	public static void reportGameEvent(final String method, final String callback) {
		// Posted to the UI thread; no result is sent back to JS.
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TaltanixSdk.getInstance().getManager().reportGameEvent(method, callback);
			}
		});
	}

	/**
	 * 打点统一方法
	 */
	public static void requestBurningPoint(final String method, final String query) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread; no result is sent back to JS.
				RequestHelper.requestBurningPoint(method, query);
			}
		});
	}

	/**
	 * Queues a runnable on the cocos2d-x GL thread via the cached runOnGLThread handle. A
	 * reflection failure is printed and the runnable is dropped without running.
	 */
	public static void runGLThreadMethod(Runnable runnable) {
		try {
			if (null == runGLThreadMethod) {
				Class<?> cocos2dxActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
				runGLThreadMethod = cocos2dxActivityClass.getMethod("runOnGLThread", Runnable.class);
			}
			// This only queues the runnable on the main activity; its body runs later on the GL
			// thread.
			runGLThreadMethod.invoke(JsToJava.getMainActivity(), runnable);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Evaluates a script through the static evalString, using a null receiver. Callers here wrap
	 * it in runGLThreadMethod so that it runs on the GL thread. A failure is printed and the
	 * script is dropped.
	 */
	public static void runJsMethod(String js) {
		try {
			if (null == evalString) {
				Class<?> bridgeClass = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
				evalString = bridgeClass.getMethod("evalString", String.class);
			}
			evalString.invoke(null, js);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存图片到相册
	 */
	public static void saveImageToLibrary(final String imagePath) {
		// Runs on the calling thread, not the UI thread. A missing source file, or one that is no
		// image (nothing inserted), is reported as failure.
		Context context = JsToJava.getMainActivity();
		File image = new File(imagePath);
		try {
			// The image is copied into the media store, with the file name as its title and no
			// description.
			if (MediaStore.Images.Media.insertImage(context.getContentResolver(),
					image.getAbsolutePath(), image.getName(), null) == null) {
				callGameFailure("saveImageToLibrary", "保存图片到相册失败");
				return;
			}
			//更新相册
			MediaScannerConnection.scanFile(context, new String[]{imagePath}, null, null);
			// Success is sent right after the scan is requested; the scan itself completes
			// asynchronously.
			callGameSuccess("saveImageToLibrary", "保存图片到相册成功");
		} catch (FileNotFoundException e) {
			callGameFailure("saveImageToLibrary", "源图片路径错误");
			e.printStackTrace();
		}
	}

	/**
	 * 设置登录信息
	 */
	public static void setLoginInfo(String json) {
		// The parsed map is handed to RequestHelper on the calling thread, and no result is sent
		// to JS.
		HashMap params = JSON.parseObject(json, HashMap.class);
		RequestHelper.setLoginInfo(params);
	}

	/**
	 * 设置app横竖屏
	 */
	public static void setOrientation(final String orientation) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The orientation string is passed to DeviceInfoManager unchanged.
				DeviceInfoManager.getInstance().setOrientation(orientation);
			}
		});

	}

	public static void share(final String jsonStr) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Results map as follows: cancel becomes a failure with a fixed message, error
				// becomes a failure with its message, and success sends a fixed message.
				TaltanixSdk.getInstance().share(JsToJava.getMainActivity(), jsonStr, new ShareListener() {
					@Override
					public void shareCancel() {
						callGameFailure("share", "用户取消分享");
					}

					@Override
					public void shareError(String msg) {
						callGameFailure("share", msg);
					}

					@Override
					public void shareSuccess() {
						callGameSuccess("share", "分享成功");
					}
				});
			}
		});
	}

	/**
	 * 显示banner广告
	 *
	 * @param placementId 广告位ID
	 */
	public static void showAppBannerAd(final String placementId) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success the data map from the ads manager is discarded and empty data is
				// sent.
				TaltanixSdk.getInstance().getAdsManager().showBannerAd(placementId, new RequestCallback() {
					@Override
					public void onFailure(String msg, int code) {
						callGameFailure("showAppBannerAd", msg);
					}

					@Override
					public void onSuccess(HashMap data) {
						callGameSuccess("showAppBannerAd", "");
					}
				});
			}
		});
	}

	/**
	 * 显示视频广告
	 *
	 * @param placementId 广告位ID
	 */
	public static void showAppVideoAd(final String placementId) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// As with the banner, the data map is discarded and success carries empty data.
				TaltanixSdk.getInstance().getAdsManager().showVideoAd(placementId, new RequestCallback() {
					@Override
					public void onFailure(String msg, int code) {
						callGameFailure("showAppVideoAd", msg);
					}

					@Override
					public void onSuccess(HashMap data) {
						JsToJava.callGameSuccess("showAppVideoAd", "");
					}
				});
			}
		});

	}

	/**
	 * 显示输入内容用的弹框
	 */
	public static void showEditDialog(String json) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogHelper.showEditDialog(Cocos2dxHelper.getActivity(), json, new RequestCallback() {
					@Override
					public void onFailure(String msg, int code) {
						JsToJava.callGameFailure("showEditDialog", msg);
					}

					@Override
					public void onSuccess(HashMap data) {
						// Line breaks in the entered text become <br>, so "a\nb" is sent as
						// "a<br>b"; a \r is left for escapeJs.
						JsToJava.callGameSuccess("showEditDialog", data.get("text").toString().replace("\n", "<br>"));
					}
				});
			}
		});
	}

	/**
	 * 启动应用更新
	 *
	 * @param url    下载链接
	 */
	public static void startAppUpdate(final String url, final String suffix) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Completion sends nothing to JS. Progress arrives as repeated success callbacks
				// under the same name, carrying only the total size.
				UpdateManager.getInstance().startAppUpdate(url, suffix, new UpdateStateListener() {
					@Override
					public void onComplete(String filePath) {
					}

					@Override
					public void onFailure(String message) {
						callGameFailure("startAppUpdate", message);
					}

					@Override
					public void onProgress(int size, int total) {
						// The size argument is ignored and only the total is sent, as a decimal
						// string; for example, a total of 2048 is sent as "2048".
						callGameSuccess("startAppUpdate", total + "");
					}
				});
			}
		});

	}

	/**
	 * 检查安装权限
	 */
	public static void storagePermission() {
		// Runs on the calling thread, not the UI thread. Both outcomes carry empty data, so JS
		// learns only pass or fail.
		UpdateManager.getInstance().checkInstallPermission(new RequestCallback() {
			@Override
			public void onFailure(String msg, int code) {
				callGameFailure("storagePermission", "");
			}

			@Override
			public void onSuccess(HashMap data) {
				callGameSuccess("storagePermission", "");
			}
		});

	}

	/**
	 * 埋点信息
	 */
	public static void trackTAData(final String type, final String json) {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A JSONException from tracking is printed only, and JS is not notified.
					TADataSdkManager.getInstance().trackEvent(type, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 用户登录
	 */
	public static void userLogin() {
		JsToJava.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TaltanixSdk.getInstance().getManager().login(JsToJava.getMainActivity(), new LoginResultListener() {
					@Override
					public void loginCancel() {
						callGameFailure("userLogin", "登录取消");
					}

					@Override
					public void loginFailed(String resion) {
						JsToJava.callGameFailure("userLogin", resion);
					}

					@Override
					public void loginSuccess(HashMap info) {
						// Each successful login registers the switch-account listener again. Later
						// account switches are then pushed to JS as a "switchAccount" event with
						// the data as JSON, and its failure path does nothing.
						TaltanixSdk.getInstance().getManager().setSwitchAccountListener(new RequestCallback() {
							@Override
							public void onFailure(String msg, int code) {

							}

							@Override
							public void onSuccess(HashMap data) {
								JsToJava.emitGameEvent("switchAccount", JSON.toJSONString(data));
							}
						});
						// The login info map is serialized to JSON as the success data.
						callGameSuccess("userLogin", JSON.toJSONString(info));
					}
				});
			}
		});

	}
}
