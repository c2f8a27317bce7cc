/*
 * Turns a parameter object into form fields through Gson, optionally adds session fields read from
 * AppConstants, and posts them with one shared OkHttp client. The answer is parsed off the main
 * thread into a BaseBean, and parse errors and network errors both end in ResultHandler.onFailure.
 * Callers subclass ResultHandler to supply onSuccess, and may override onResponse or onFailure.
 * The default onResponse turns a refused answer into an onFailure call that carries the server's
 * message.
 */
package com.velvevex.common.network.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvevex.common.network.result.BaseBean;
import com.velvevex.constants.AppConfig;
import com.velvevex.constants.AppConstants;
import com.velvevex.utils.GsonUtils;
import com.velvevex.utils.LogUtil;
import com.velvevex.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts to the VELVEVEX API; the answer {result, msg, data} comes back on the main thread:
 * onResponse always, then onSuccess with data as the bean when result is true.
 */
public class HttpRequestClient {
    /**
     * One client serves every request, so connections and worker threads are pooled and reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper; every handler callback is posted through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The request's fields and the session's common fields (app, channel, session, token, version). */
    public static <T> void sendPostRequest(String path, Object params, Class<T> cls, ResultHandler<T> handler) {
        Map<String, String> fields = fields(params);
        // These puts come after the params fields, so a params field with the same name, such as
        // token, is overwritten by the session value.
        fields.put("appid", String.valueOf(AppConstants.appId));
        fields.put("agent", AppConstants.ver_id);
        fields.put("sessid", AppConstants.Sessid);
        fields.put("token", AppConstants.Token);
        // Needs the handler's Context, because the app version is read from the package manager.
        fields.put("version", handler.versionName());
        post(path, fields, cls, handler);
    }

    /** The request's fields only. */
    public static <T> void sendOnlyPostRequest(String path, Object params, Class<T> cls, ResultHandler<T> handler) {
        post(path, fields(params), cls, handler);
    }

    private static Map<String, String> fields(Object params) {
        Map<String, String> fields = new HashMap<>();
        // params must serialize to a JSON object; a null params gives JsonNull, and
        // getAsJsonObject then throws IllegalStateException.
        JsonObject json = GsonUtils.getInstance().toJsonTree(params).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            // Each field must serialize to a primitive or string; a nested object field makes
            // getAsString throw UnsupportedOperationException.
            fields.put(e.getKey(), e.getValue().getAsString());
        }
        return fields;
    }

    private static <T> void post(String path, Map<String, String> fields, final Class<T> cls, final ResultHandler<T> handler) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // A null value is sent as an empty form value; for example, a null versionName goes
            // out as version with nothing after the equals sign.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // The path is appended to the server address unchanged, so it must begin with "/".
        Request request = new Request.Builder().url(AppConfig.URL + path).post(body.build()).build();
        LogUtil.d("post " + path + " " + fields);
        // enqueue runs the call on OkHttp's worker threads; neither callback below runs on the
        // main thread until it posts to MAIN.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> handler.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final BaseBean bean;
                try {
                    // A failure while reading the body lands in the catch below, and so does a
                    // null body, as a NullPointerException.
                    String text = response.body().string();
                    LogUtil.d("answer " + text);
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    // The HTTP status code is not checked, and a missing result counts as false.
                    // Example: the body {"msg":"bad"} gives result false, msg "bad" and data null.
                    boolean result = json.has("result") && json.get("result").getAsBoolean();
                    String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                    JsonElement data = json.get("data");
                    // Only a successful answer is parsed into cls; a refused one keeps data as raw
                    // JSON text. So cls.cast below only ever sees a cls instance or null.
                    Object value = data == null || data.isJsonNull() ? null
                            : result ? GsonUtils.getInstance().fromJson(data, cls) : data.toString();
                    bean = new BaseBean(result, msg, value);
                } catch (final Exception e) {
                    MAIN.post(() -> handler.onFailure(e));
                    return;
                } finally {
                    // Runs on both paths, including the early return after a parse failure, so the
                    // response is always closed.
                    response.close();
                }
                // A successful answer with no data calls onSuccess(null), so onSuccess
                // implementations must accept null.
                MAIN.post(() -> {
                    handler.onResponse(bean);
                    if (bean.isResult()) {
                        handler.onSuccess(cls.cast(bean.getData()));
                    }
                });
            }
        });
    }

    /**
     * Holds the Context used for the version name and for toasts; each request supplies a subclass
     * that implements onSuccess.
     */
    public abstract static class ResultHandler<T> {
        protected final Context mContext;

        public ResultHandler(Context context) {
            mContext = context;
        }

        public abstract void onSuccess(T result);

        /** Every answer; by default a refusal goes to onFailure with the server's message. */
        public void onResponse(BaseBean baseBean) {
            // An override that drops this check stops refused answers from reaching onFailure.
            if (!baseBean.isResult()) {
                onFailure(new Exception(baseBean.getMsg()));
            }
        }

        /** By default the message is shown. */
        public void onFailure(Throwable error) {
            LogUtil.e("request failed: " + error.getMessage());
            // IOException covers connection failures and body read errors, and shows a fixed
            // connection message. Other errors, such as a JSON syntax error, show their own
            // message, which may be null.
            ToastUtils.showShort(mContext, error instanceof IOException ? "网络连接失败，请检查您的网络连接" : error.getMessage());
        }

        String versionName() {
            try {
                // Returns the installed package's versionName; it returns an empty string only
                // when the package lookup fails.
                return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
