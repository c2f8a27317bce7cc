/*
 * Persists account session data in one app-private preferences file through static getters and
 * setters, each setter writing one key and committing it with apply. Missing strings read as an
 * empty string, and missing booleans fall back to a per-key default. The optional-account list is
 * stored as one JSON string: getOptionalAccounts decodes it, while saveOptionalAccount and
 * removeOptionalAccount read the map, change it and write the whole map back.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static wrapper over the BrabeVelData preferences. init must run first, because both fields stay
 * null until it does.
 */
public class AccountPreferences {
    /**
     * One editor is created in init and shared by every setter, so each apply commits whatever is
     * pending on it.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    /**
     * A missing key reads as "", so only an empty str matches then; a null str never matches.
     */
    public static boolean isRoleIdRedEnvelopeStatus(String str) {
        return preferences.getString("roleIdRedEnvelopeStatus", "").equals(str);
    }

    public static void setDeviceId(String str) {
        editor.putString("deviceId", str);
        editor.apply();
    }

    public static void setName(String str) {
        editor.putString("name", str);
        editor.apply();
    }

    public static void setRandomAccount(String str) {
        editor.putString("randomAccount", str);
        editor.apply();
    }

    public static void setRoleIdRedEnvelopeStatus(String str) {
        editor.putString("roleIdRedEnvelopeStatus", str);
        editor.apply();
    }

    public static void setToken(String str) {
        editor.putString("token", str);
        editor.apply();
    }

    public static String getRandomAccount() {
        return preferences.getString("randomAccount", "");
    }

    public static String getToken() {
        return preferences.getString("token", "");
    }

    public static void setProtocolStatus(boolean z) {
        editor.putBoolean("protocolStatus", z);
        editor.apply();
    }

    public static void init(Activity activity) {
        // MODE_PRIVATE limits the file to this app's user id.
        preferences = activity.getSharedPreferences("BrabeVelData", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static String getDeviceId() {
        return preferences.getString("deviceId", "");
    }

    public static void setRegisterProtocolStatus(boolean z) {
        editor.putBoolean("registerProtocolStatus", z);
        editor.apply();
    }

    public static String getName() {
        return preferences.getString("name", "");
    }

    public static LinkedHashMap<String, AccountDataBean> getOptionalAccounts() {
        LinkedHashMap<String, AccountDataBean> linkedHashMap = (LinkedHashMap) JsonUtil.fromJson(preferences.getString("optionalAccount", ""));
        // A null result from JsonUtil.fromJson becomes a fresh empty map, so callers can modify
        // the result without a null check.
        return linkedHashMap == null ? new LinkedHashMap<>() : linkedHashMap;
    }

    public static boolean getPermissionStatus() {
        // Unlike protocolStatus, permissionStatus reads as true until it is explicitly set.
        return preferences.getBoolean("permissionStatus", true);
    }

    public static boolean getProtocolStatus() {
        return preferences.getBoolean("protocolStatus", false);
    }

    public static void saveOptionalAccount(AccountDataBean accountDataBean) {
        // A null bean, null account or empty account returns without touching storage.
        if (accountDataBean == null || accountDataBean.getAccount() == null || accountDataBean.getAccount().length() <= 0) {
            return;
        }
        LinkedHashMap<String, AccountDataBean> optionalAccounts = getOptionalAccounts();
        // Removing first moves an existing account to the end, because a LinkedHashMap put on an
        // existing key keeps its old position; saving b into [a, b, c] gives [a, c, b].
        optionalAccounts.remove(accountDataBean.getAccount());
        optionalAccounts.put(accountDataBean.getAccount(), accountDataBean);
        // Keep at most five accounts, dropping the oldest entry
        if (optionalAccounts.size() > 5) {
            // The first entry is the least recently saved, and one put adds at most one entry, so
            // dropping one entry brings six back to five.
            Iterator<Map.Entry<String, AccountDataBean>> it = optionalAccounts.entrySet().iterator();
            if (it.hasNext()) {
                optionalAccounts.remove(it.next().getKey());
            }
        }
        editor.putString("optionalAccount", JsonUtil.toJson(optionalAccounts));
        editor.apply();
    }

    public static void setGamePortRequest(Boolean bool) {
        // A null Boolean throws NullPointerException on unboxing.
        editor.putBoolean("gamePortRequest", bool.booleanValue());
        editor.apply();
    }

    public static boolean getGamePortRequest() {
        return preferences.getBoolean("gamePortRequest", true);
    }

    public static boolean getGamePort() {
        return preferences.getBoolean("gamePort", false);
    }

    public static void removeOptionalAccount(String str) {
        LinkedHashMap<String, AccountDataBean> optionalAccounts = getOptionalAccounts();
        // An absent key still rewrites the unchanged map.
        optionalAccounts.remove(str);
        editor.putString("optionalAccount", JsonUtil.toJson(optionalAccounts));
        editor.apply();
    }

    public static void setPermissionStatus(boolean z) {
        editor.putBoolean("permissionStatus", z);
        editor.apply();
    }

    public static void setGamePort(Boolean bool) {
        editor.putBoolean("gamePort", bool.booleanValue());
        editor.apply();
    }
}
