/*
 * Sends the SDK's HTTP calls through one shared OkHttp client. createRequest posts JSON to the API
 * host with app, device and token headers, unwraps the {code, message, data} answer and reports to
 * a RequestCallback on an OkHttp background thread. getAccessToken stores the login answer; its
 * token then goes into the Authorization header of later requests and its userId tags event logs.
 * burningPoint and reportDeviceInfo send analytics without telling the caller the outcome.
 */
package com.taltanix.lib.core;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.device.DeviceInfoManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.FormBody;
import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.RequestBody;
import org.cocos2dx.okhttp3.Response;

public class RequestHelper {
    /**
     * Timeouts are in seconds: 10 to connect, 10 to write and 20 to read.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 10;
    private static final long DEFAULT_WRITE_TIMEOUT = 10;
    private static final long DEFAULT_READ_TIMEOUT = 20;
    /**
     * Empty until setLoginInfo runs, so requests sent before login carry an empty Authorization
     * header.
     */
    private static String accessToken = "";
    private static HashMap loginInfo;
    private static OkHttpClient okHttpClient;

    /**
     * Builds the client on first use; requestBurningPoint gets the client through here.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            initHttpClient();
        }
        return okHttpClient;
    }

    public static void initHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 用于post请求，结果通过callback返回
     */
    public static void createRequest(String url, HashMap paramMap, final RequestCallback callback) {
        if (okHttpClient == null) {
            initHttpClient();
        }
        if (!url.contains("https")) {
            url = AppConstants.Core.BASE_URL + url;
        }
        String jsonBody = JSON.toJSONString(paramMap);
        // GAME_VERSION wins when it is set, while the App-Version header below always carries
        // APP_VERSION.
        String appVersion = AppConstants.Core.GAME_VERSION.equals("") ? AppConstants.Core.APP_VERSION : AppConstants.Core.GAME_VERSION;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody);
        Request request = new Request.Builder()
                .addHeader("Repeated-Submission", "" + new Date().getTime())
                .addHeader("App-Version", AppConstants.Core.APP_VERSION)
                .addHeader("App-Channel", AppConstants.Core.APP_CHANNEL)
                .addHeader("App-GameId", AppConstants.Core.APP_ID)
                .addHeader("App-DeviceNum", DeviceInfoManager.getInstance().getDeviceId())
                .addHeader("App-client-version", appVersion)
                .addHeader("Authorization", accessToken)
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, not on the
        // caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String text = e.getMessage();
                if (callback == null) {
                    return;
                }
                // Network failures such as timeouts have no server code, so 0 is passed along with
                // the exception message.
                callback.onFailure(text, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the callback check, so it is consumed and closed even
                // when no callback is given.
                String responseText = response.body().string();
                if (callback == null) {
                    return;
                }
                // A 2xx status only means the transfer worked; the envelope's own code decides
                // success, with 200 meaning OK.
                if (response.code() >= 200 && response.code() < 300) {
                    HashMap resultMap = JSON.parseObject(responseText, HashMap.class);
                    int resultCode = Integer.parseInt(resultMap.get("code").toString());
                    if (resultCode == 200) {
                        Object dataObj = resultMap.get("data");
                        String dataStr = (dataObj == null || dataObj.toString().isEmpty() ? "{}" : dataObj.toString());
                        HashMap dataMap;
                        try {
                            // Normalises "data" into a map. An object is used as it is, an array
                            // becomes {"data": list}, and anything else becomes {"data": text},
                            // e.g. "ok" gives {"data":"ok"}; no or empty data gives an empty map.
                            dataMap = JSON.parseObject(dataStr, HashMap.class);
                        } catch (Exception e) {
                            try {
                                List<HashMap> list = JSON.parseArray(dataStr, HashMap.class);
                                dataMap = new HashMapBuilder().put("data", list).build();
                            } catch (Exception e1) {
                                dataMap = new HashMapBuilder().put("data", dataStr).build();
                            }
                        }
                        callback.onSuccess(dataMap);
                    } else {
                        // Any other envelope code is passed on with the server's message, e.g.
                        // code 401 leads to onFailure(message, 401).
                        String errorMsg = resultMap.get("message").toString();
                        callback.onFailure(errorMsg, resultCode);
                    }
                } else {
                    // An HTTP error status is reported with that status as the code.
                    callback.onFailure("HTTP " + response.code(), response.code());
                }
            }
        });
    }

    /**
     * Trades a requestToken for a session; on success the answer becomes the stored login info.
     */
    public static void getAccessToken(String requestToken, final RequestCallback callback) {
        HashMap param = new HashMap();
        param.put("deviceType", AppConstants.Core.DEVICE_TYPE);
        param.put("requestToken", requestToken);
        RequestHelper.createRequest("/member/api/login/accessToken", param, new RequestCallback() {
            @Override
            public void onFailure(String err, int code) {
                callback.onFailure(err, code);
            }

            @Override
            public void onSuccess(HashMap data) {
                // An answer without a token is no login.
                if (data.get("accessToken") == null) {
                    // Code 200 marks a server answer that lacks a token, unlike the 0 used for
                    // network errors.
                    callback.onFailure("accessToken 为空", 200);
                    return;
                }
                // The answer is stored before the caller is notified, so requests made inside
                // callback.onSuccess already carry the new token.
                RequestHelper.setLoginInfo(data);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Returns "" when no one has logged in or the key is absent; other values are returned as
     * text.
     */
    public static String getLoginInfoValue(String key) {
        if (loginInfo == null) {
            return "";
        }
        Object obj = loginInfo.get(key);
        String value = "";
        if (obj != null) {
            value = obj.toString();
        }
        return value;
    }

    /**
     * Replaces the whole login map; the map must contain accessToken, whose text becomes the
     * Authorization header.
     */
    public static void setLoginInfo(HashMap info) {
        loginInfo = info;
        accessToken = loginInfo.get("accessToken").toString();
    }

    public static void burningPoint(String eventid, HashMap eventContent) {
        // Fields are copied from the device info map under the names the log service takes, e.g.
        // platform goes out as plateform.
        HashMap deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();
        HashMap bodyParam = new HashMapBuilder()
                .put("deviceid", deviceInfo.get("deviceId"))
                .put("plateform", deviceInfo.get("platform"))
                .put("subplateform", "")
                .put("version", deviceInfo.get("appVersion"))
                .put("channel", deviceInfo.get("appChannel"))
                .put("client", deviceInfo.get("model"))
                .put("os", deviceInfo.get("os"))
                .build();
        // Each call sends a single log entry; uid is "" before login, begintime is the current
        // time in milliseconds, and a null eventContent is sent as an empty object.
        bodyParam.put("logs", new HashMap[]{
                new HashMapBuilder()
                        .put("uid", getLoginInfoValue("userId"))
                        .put("eventid", eventid)
                        .put("begintime", new Date().getTime())
                        .put("ip", deviceInfo.get("ip"))
                        .put("net", deviceInfo.get("net"))
                        .put("lon", deviceInfo.get("lon"))
                        .put("lat", deviceInfo.get("lat"))
                        .put("eventcontent", eventContent == null ? new HashMap() : eventContent)
                        .build()
        });
        // The log URL is fixed and does not follow the host switching in AppConstants.
        requestBurningPoint("https://log-center.example/am/log/v1/json", JSON.toJSONString(bodyParam));
    }

    public static void requestBurningPoint(String url, String jsonString) {
        // Sent as a form, not as JSON: the event JSON travels as the text of the json field.
        RequestBody requestBody = new FormBody.Builder()
                .add("appName", "wf_gg")
                .add("json", jsonString)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        RequestHelper.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call,
                                           Response response) throws IOException {
                        // string() reads the body to the end and closes it, which frees the
                        // connection.
                        response.body().string();
                    }
                });
    }

    public static void reportDeviceInfo(Activity activity) {
        HashMap map = new HashMap();
        map.put("deviceType", AppConstants.Core.DEVICE_TYPE);
        map.put("imei", DeviceInfoManager.getInstance().getDeviceId());
        map.put("lat", "");
        map.put("lng", "");
        map.put("type", 3);
        map.put("versionNum", Build.VERSION.RELEASE);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screen size as width x height in pixels, e.g. "1080x2340".
        map.put("versionPixel", dm.widthPixels + "x" + dm.heightPixels);

        // The result is ignored whether the call succeeds or fails.
        createRequest("/member/api/device/record", map, new RequestCallback() {
            @Override
            public void onFailure(String err, int code) {
            }

            @Override
            public void onSuccess(HashMap data) {

            }
        });
    }
}
