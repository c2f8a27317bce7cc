/*
 * Stand-in for the analytics service adapter (its SDK and server are not served here): keeps a distinct
 * id for this install and records each event (name and properties) in EVENTS, printed as it comes.
 */
package com.taltanix.sdk.tadata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every event carries the distinct id that initApplication loads or creates, so events recorded
 * before that call show null. They also carry the account id that onUserLogin sets.
 * bindMainActivityLifeCircle records an event only for type 1.
 */
public class TADataSdkManager {
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private String distinctId;
    private String accountId;

    private static final class ManagerHolder {
        private static final TADataSdkManager instance = new TADataSdkManager();
    }

    public static TADataSdkManager getInstance() {
        return ManagerHolder.instance;
    }

    public void initApplication(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("ta_data", Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).commit();
        }
    }

    public void bindMainActivityLifeCircle(int type, Activity activity) {
        if (type == 1) {
            record("ta_app_start", new JSONObject());
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void trackEvent(String eventName, String json) throws JSONException {
        record(eventName, new JSONObject(json));
    }

    public void onUserLogin(String userId, boolean isNewPlayer) {
        accountId = userId;
        try {
            record(isNewPlayer ? "register" : "login", new JSONObject().put("userId", userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onCreateRole(String roleId) {
        try {
            record("create_role", new JSONObject().put("roleId", roleId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void record(String eventName, JSONObject properties) {
        String event = eventName + " " + properties + " (distinct " + distinctId + ", account " + accountId + ")";
        EVENTS.add(event);
        System.out.println("TAData: " + event);
    }
}
