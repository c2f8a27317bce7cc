/*
 * Reads plugin settings from the bk_plugin.properties asset and also holds a few fixed game
 * constants. Each getter opens and parses the asset again on every call, reads one key and returns
 * its value. An empty value is logged and ends the process with System.exit(0). A read failure is
 * printed and leaves the initial empty string as the result. checkProperties uses the same loading
 * to compare a stored value with an expected one.
 */
package com.velvevex.bktpsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GameCofig {

    public static final int ver_appId =  123123;																// int		appid
    public static final String ver_appKey = "1232131231321"; 			 											// string	appkey
    public static final String ver_URL = "";																						// string	第三方后台地址

    private static boolean ver_istest = true;
	public static final String ver_gamename = "斗破仙穹"; 															// 名称

	public static String getThirdSecret(Context mContext) {
		Properties prop = new Properties();
		String thirdSecret = "";
		// try-with-resources closes the asset stream even when load throws; if the asset cannot be
		// opened, the IOException skips the lookup and "" is returned.
		try (InputStream is = mContext.getAssets().open("bk_plugin.properties")) {

			prop.load(is);// 将属性文件流装载到Properties对象中

			thirdSecret = prop.getProperty("third_Sec");

			// Only an empty string triggers the exit; a missing key makes getProperty return null,
			// which fails this test and is handed back to the caller.
			if ("".equals(thirdSecret)) {
				Log.e("参数配置错误", "appsecret获取失败");
				System.exit(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return thirdSecret;
	}

	public static String getAppid(Context mContext) {
		Properties prop = new Properties();
		String third_id = "";
		try (InputStream is = mContext.getAssets().open("bk_plugin.properties")) {

			prop.load(is);// 将属性文件流装载到Properties对象中

			third_id = prop.getProperty("third_id");

			if ("".equals(third_id)) {
				Log.e("参数配置错误", "third_id获取失败");
				System.exit(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return third_id;
	}

	public static String getAppkey(Context mContext) {
		Properties prop = new Properties();
		String third_key = "";
		try (InputStream is = mContext.getAssets().open("bk_plugin.properties")) {

			prop.load(is);// 将属性文件流装载到Properties对象中

			third_key = prop.getProperty("third_key");

			if ("".equals(third_key)) {
				Log.e("参数配置错误", "third_key获取失败");
				System.exit(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return third_key;
	}

	public static boolean checkProperties(Context mContext, String key, String value) {
		// A null context or an empty key or value gives false before the asset is touched.
		if (mContext == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return false;
		}
		Properties prop = new Properties();
		String other = "";
		try (InputStream is = mContext.getAssets().open("bk_plugin.properties")) {

			prop.load(is);// 将属性文件流装载到Properties对象中

			other = prop.getProperty(key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing key or any failed load leaves other as null or "", so equals is false for
		// every non-empty value; e.g. checkProperties(ctx, "third_id", "42") is true only when the
		// asset holds third_id=42.
		return value.equals(other);
	}

	public static String getGamepay_back(Context mContext) {
		Properties prop = new Properties();
		String payCallback = "";
		try (InputStream is = mContext.getAssets().open("bk_plugin.properties")) {

			prop.load(is);// 将属性文件流装载到Properties对象中

			payCallback = prop.getProperty("gamepay_back");

			if ("".equals(payCallback)) {
				Log.e("参数配置错误", "payCallback地址获取失败");
				System.exit(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return payCallback;
	}
}
