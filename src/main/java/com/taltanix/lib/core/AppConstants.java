/*
 * Holds SDK-wide constants and a single Core object that picks the API host and keeps a config
 * supplied by the server. Core.init must run before anything else, because every method that reads
 * preferences or the manifest goes through the stored Application. Saved preferences decide the
 * host in use and BASE_URL. A failed ping or a failed config request saves the next entry of
 * HOSTS, which becomes BASE_URL only when initRemoteConfig next reads preferences. Config sections
 * are read through getRemoteConfig or the static sdkKey.
 */
package com.taltanix.lib.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;

public interface AppConstants {
    interface ActivityLife {
        int ON_CREATE = 1;
        int ON_START = 2;
        int ON_RESUME = 3;
        int ON_PAUSE = 4;
        int ON_STOP = 5;
        int ON_DESTROY = 6;
        int ON_RESTART = 7;
    }

    /**
     * Candidate API hosts in the order they are tried; index 0 is the default when nothing is
     * saved, and a switch from the last entry goes back to index 0.
     */
    String[] HOSTS = new String[]{
            "sdk-api.primary.example",
            "sdk-api.secondary.example",
            "sdk-api.tertiary.example"
    };

    class Core {
        public static HashMap<String, String> BUILD_PARAMS = new HashMap<>();

        public static String APP_VERSION = "1.0.0";
        public static String APP_CHANNEL = "400001";
        public static String BASE_URL = "https://sdk-api.primary.example";
        public static String APP_ID = "20000";
        public static String APP_CHANNEL_NAME = "normal";
        /**
         * While empty, RequestHelper sends APP_VERSION as the App-client-version header instead.
         */
        public static String GAME_VERSION = "";
        public static boolean isAppFirstLaunch = true;
        public static String DEVICE_TYPE = "2";
        private Application application;
        private JSONObject configObject = null;
        /**
         * Host that the ping checks and that the host switch starts from; initRemoteConfig sets it
         * from preferences.
         */
        private String urlHost = HOSTS[0];
        /**
         * Set by whichever asks first, the ping or the config request, so the other one cannot
         * switch again in the same process.
         */
        private boolean hasChangedHostName = false;
        private final String SAVE_XML_NAME = "sdk_remote_config";
        private final String KEY_SDK_CONFIG = "SDK_CONFIG";
        private final String KEY_URL_HOST = "URL_HOST";

        public Core() {
        }

        /**
         * The single Core is created only when getInstance is first called and the JVM initialises
         * this holder class.
         */
        private static final class CoreHolder {
            private static final Core holder = new Core();
        }

        public static Core getInstance() {
            return CoreHolder.holder;
        }

        /**
         * application must be stored first, because initRemoteConfig and getMetaData both reach
         * preferences and the manifest through it. APP_CHANNEL keeps its built-in value when the
         * manifest has no WF_APP_CHANNEL entry.
         */
        public void init(Application application) {
            this.application = application;
            // The saved host (an earlier switch) is loaded first, so the ping below checks the host in use.
            initRemoteConfig();
            APP_CHANNEL = getMetaData("WF_APP_CHANNEL", APP_CHANNEL);
            checkBaseUrlHost();
        }

        // 切换到下一个备用域名并保存，每次运行只切换一次
        private void changeBaseUrlHost() {
            if (hasChangedHostName) {
                return;
            }
            hasChangedHostName = true;
            // Worked values: a current host of HOSTS[0] gives index 1, HOSTS[2] gives 0, and a
            // host not in the list also gives 0.
            int currentHostIndex = 0;
            for (int i = 0; i < HOSTS.length; i++) {
                if (HOSTS[i].equals(urlHost)) {
                    if (i + 1 < HOSTS.length) {
                        currentHostIndex = i + 1;
                        break;
                    }
                }
            }
            // Only the saved host changes here; urlHost and BASE_URL in memory keep the old host
            // until initRemoteConfig reads preferences again.
            application.getSharedPreferences(SAVE_XML_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_URL_HOST, HOSTS[currentHostIndex])
                    .commit();
        }

        // 在后台线程 ping 当前域名，不通时切换域名
        public void checkBaseUrlHost() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sends one echo request; any non-zero exit status, such as when no reply
                        // comes, counts as unreachable.
                        Process process = Runtime.getRuntime().exec("ping -c 1 -w 100 " + urlHost);
                        int status = process.waitFor();
                        if (status != 0) {
                            changeBaseUrlHost();
                        }
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        public Application getApplication() {
            return application;
        }

        /**
         * Falls back to defaultValue only when no config is loaded or the named section is absent;
         * inside a section the key's value is returned as found.
         */
        public String getRemoteConfig(String configName, String key, String defaultValue) {
            if (configObject == null) {
                return defaultValue;
            }
            JSONObject config = configObject.getJSONObject(configName);
            if (config == null) {
                return defaultValue;
            }
            return config.getString(key);
        }

        public void initRemoteConfig() {
            SharedPreferences spf = application.getSharedPreferences(SAVE_XML_NAME, Context.MODE_PRIVATE);
            String configString = spf.getString(KEY_SDK_CONFIG, null);
            // A missing or empty saved string leaves configObject as it was, so any config loaded
            // earlier stays in use.
            if (!TextUtils.isEmpty(configString)) {
                configObject = JSON.parseObject(configString);
            }
            urlHost = spf.getString(KEY_URL_HOST, HOSTS[0]);
            BASE_URL = "https://" + urlHost;
        }

        public void loadRemoteConfig(final SimpleCallback callback) {
            RequestHelper.createRequest("/member/api/config/v2/info", null, new RequestCallback() {
                @Override
                public void onFailure(String err, int code) {
                    // Only a failure message that mentions 502 or timeout, in any letter case,
                    // switches the host; other errors keep it.
                    if (err.contains("502") || err.toLowerCase().contains("timeout")) {
                        changeBaseUrlHost();
                    }
                    // Either way the last saved config is reloaded and the callback reports
                    // success with null, so the caller goes on with whatever config was saved
                    // before.
                    initRemoteConfig();
                    callback.onSuccess(null);
                }

                @Override
                public void onSuccess(HashMap data) {
                    // The whole data map is saved as JSON, so each top-level key becomes a section
                    // name for getRemoteConfig.
                    application.getSharedPreferences(SAVE_XML_NAME, Context.MODE_PRIVATE)
                            .edit()
                            .putString(KEY_SDK_CONFIG, JSON.toJSONString(data))
                            .commit();
                    // commit writes synchronously, so this reload already sees the new config.
                    initRemoteConfig();
                    callback.onSuccess(null);
                }
            });
        }

        public String getMetaData(String key, String defaultValue) {
            String value = "";
            try {
                ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                        application.getPackageName(), PackageManager.GET_META_DATA
                );
                // Any meta-data type is turned into text, e.g. an integer 12 becomes "12"; a
                // missing entry or a missing meta-data bundle leaves value empty.
                Object data = info.metaData == null ? null : info.metaData.get(key);
                if (data != null) {
                    value = data.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Empty text, including an entry whose string is empty, gives defaultValue.
            return TextUtils.isEmpty(value) ? defaultValue : value;
        }

        public static String sdkKey(String configName, String key, String defaultValue) {
            return getInstance().getRemoteConfig(configName, key, defaultValue);
        }
    }
}
