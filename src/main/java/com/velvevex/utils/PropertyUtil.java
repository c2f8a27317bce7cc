/*
 * Reads settings from assets/velvevex.properties and finds a channel name among the APK's zip
 * entries. init must run first, because it stores the Context that every later read uses.
 * getProperties reloads the file whenever the weak reference has been cleared, doing so under a
 * class lock with a second check. getBkAgent caches the agent, taking the APK channel first and
 * the "agent" property after. Plain getters return null for missing keys.
 */
package com.velvevex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PropertyUtil {
    private static final String PRPPERTIES_FILE = "velvevex.properties";

    /**
     * A weak reference lets the collector drop the loaded table; the next getProperties call then
     * reads the file again.
     */
    private static WeakReference<Properties> properties;
    private static Context mContext;

    //避免解压渠道缓存
    private static String agent = "";

    /**
     * A read failure here becomes an IllegalArgumentException, so a missing asset stops start-up
     * at once.
     */
    public static void init(Context context) {
        try {
            mContext = context;
            Properties loaded = new Properties();
            properties = new WeakReference<>(loaded);
            try (InputStream in = context.getAssets().open(PRPPERTIES_FILE)) {
                loaded.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("读取 assets/" + PRPPERTIES_FILE + " 文件发生错误。");
        }
    }

    public static Properties getProperties() {
        // Held here until returned, so a collection in between can't lose it.
        Properties loaded = properties == null ? null : properties.get();
        if (loaded == null) {
            synchronized (PropertyUtil.class) {
                // Checked again inside the lock, because another thread may have reloaded the
                // table while this one waited.
                loaded = properties == null ? null : properties.get();
                if (loaded == null) {
                    loaded = new Properties();
                    properties = new WeakReference<>(loaded);
                    try (InputStream in = mContext.getAssets().open(PRPPERTIES_FILE)) {
                        loaded.load(in);
                    } catch (IOException e) {
                        // After a failed reload the empty table is still returned, so getters give
                        // null.
                        e.printStackTrace();
                    }
                }
            }
        }
        return loaded;
    }

    public static String getValue(String key) {
        return getProperties().getProperty(key);
    }

    public static String getChannel() {
        String channel = "";

        String apkPath = mContext.getApplicationInfo().sourceDir;
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
            Enumeration<?> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) entries.nextElement();
                String entryName = ze.getName();
                // indexOf > 0 needs "YXchannel" after at least one character:
                // "META-INF/YXchannel_abc" matches, while a name starting with "YXchannel" is
                // skipped.
                if (entryName.indexOf("YXchannel") > 0) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String chl = "";
        // Keeps everything after the first underscore: "META-INF/YXchannel_abc_1" gives "abc_1".
        // No entry, or "x_" (split drops the trailing empty part), gives one part and so "".
        String[] parts = channel.split("_");
        if (parts != null && parts.length >= 2) {
            chl = channel.substring((parts[0]).length() + 1);
        }

        return chl;
    }

    public synchronized static String getBkAgent() {
        // An empty or null agent is not treated as cached, so with neither source set the APK is
        // scanned again on each call.
        if (!TextUtils.isEmpty(agent)) return agent;

        agent = getChannel();

        if (!TextUtils.isEmpty(agent)) return agent;

        // Null when the key is absent.
        agent = getProperties().getProperty("agent");

        return agent;
    }


    public static String getWYBusinessId() {
        return getProperties().getProperty("WYBusinessId");
    }

    public static int getOtherSdkAid() {
        // parseInt throws NumberFormatException when the key is missing or not a whole number.
        return Integer.parseInt(getProperties().getProperty("othersdk_aid"));
    }

    public static String getToutiaoGameName() {
        return getProperties().getProperty("othersdk_gamename");
    }

    public static String getGDTUserActionSetID() {
        return getProperties().getProperty("GDTUserActionSetID");
    }

    public static String getGDTAppSecretKey() {
        return getProperties().getProperty("GDTAppSecretKey");
    }

    public static String getUCAppId() {
        return getProperties().getProperty("UCAppId");
    }

    public static String getUCAppName() {
        return getProperties().getProperty("UCAppName");
    }

    public static String getKSAppId() {
        return getProperties().getProperty("KSAppId");
    }

    public static String getKSAppName() {
        return getProperties().getProperty("KSAppName");
    }

    public static String getAQYAppId() {
        return getProperties().getProperty("AQYAppId");
    }

    public static String getWxAppId() {
        return getProperties().getProperty("weChat");
    }

    public static String getBkAppid() {
        return getProperties().getProperty("bk_appid");
    }

    public static String getBkAppkey() {
        return getProperties().getProperty("bk_appkey");
    }

    public static String getBuglyId() {
        return getProperties().getProperty("bugly_id");
    }

    public static boolean isChuangYi() {
        // True only for "true" in any case; a missing key gives false.
        return Boolean.parseBoolean(getProperties().getProperty("openChuangYi"));
    }

}
