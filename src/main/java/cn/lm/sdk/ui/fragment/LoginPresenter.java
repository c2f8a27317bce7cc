/*
 * Sends the account screens' requests to the platform as form posts on one shared OkHttp client
 * and turns each answer into calls on the view. Every request goes through post, which shows the
 * loading text, parses the reply off the main thread and moves the outcome back to it. The login
 * and register requests then meet in onSession, which saves the session and picks the next screen.
 * The view must be a Fragment attached when the answer arrives, since saving reads its context
 * through requireContext.
 */
package cn.lm.sdk.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.bean.InitResult;
import cn.lm.sdk.bean.Session;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The account screens' requests to the platform's account API ({code, msg, data}, code 0 = success).
 * A login or register ends in the session: saved, then the screenshot of the credentials, then the
 * real-name form, the bind-phone screen or login success on the view.
 */
public class LoginPresenter implements LoginContract.Presenter {
    static final String HOST = "https://api.lm.example";
    /**
     * One client serves all presenters, so the screens share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * OkHttp calls back on its own threads; every answer is posted through this handler, so views
     * are touched only on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private final LoginContract.View mView;

    interface DataCallback {
        void onData(JsonObject data);
    }

    public LoginPresenter(LoginContract.View view) {
        this.mView = view;
        // Hands itself to the view at once; screens build a presenter in onAttach and keep it from
        // this call.
        view.setPresenter(this);
    }

    public void start() {
        // Skipped once initResult is set; until the first success, every screen's start asks
        // again. No loading text is shown, but a refusal or failure still reaches showToast.
        if (CallbackResultService.initResult == null) {
            post("/user/init", new FormBody.Builder(), null, new DataCallback() {
                @Override
                public void onData(JsonObject data) {
                    CallbackResultService.initResult = GSON.fromJson(data, InitResult.class);
                }
            });
        }
    }

    @Override
    public void accoutRegister(int type, int quick, String userName, String password, final boolean screenshot) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            mView.showToast("账号和密码不能为空");
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("type", type + "").add("quick", quick + "")
                .add("userName", userName).add("password", password);
        post("/user/register", form, "注册中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                // Register passes isRegister true and the screenshot flag as given, and the
                // bind-phone screen may follow.
                onSession(data, true, screenshot, true);
            }
        });
    }

    @Override
    public void accountRealNameRegister(int type, String userName, String password, String realName, String idNumber, final boolean screenshot) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
            mView.showToast("请填写完整的注册信息");
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("type", type + "").add("userName", userName)
                .add("password", password).add("realName", realName).add("idNumber", idNumber);
        post("/user/register", form, "注册中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                // Same as the plain register, except that the bind-phone screen is never offered
                // after it.
                onSession(data, true, screenshot, false);
            }
        });
    }

    @Override
    public void login(int type, String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            mView.showToast("账号和密码不能为空");
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("type", type + "").add("userName", userName).add("password", password);
        post("/user/login", form, "登录中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                // A login never takes the screenshot and, unless real-name comes first, may lead
                // to the bind-phone screen.
                onSession(data, false, false, true);
            }
        });
    }

    @Override
    public void getCode(int type, String phone) {
        if (TextUtils.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return;
        }
        post("/user/sms", new FormBody.Builder().add("type", type + "").add("phone", phone), "发送中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                mView.showToast("验证码已发送");
                // The countdown starts only after the server accepted the request, so a refused
                // number leaves the button usable.
                mView.showCodeCountdown();
            }
        });
    }

    @Override
    public void phoneLogin(int type, String phone, String code) {
        if (phoneAndCodeMissing(phone, code)) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("type", type + "").add("phone", phone).add("code", code);
        post("/user/phoneLogin", form, "登录中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                // Phone logins end in the real-name screen or success, never the bind-phone
                // screen.
                onSession(data, false, false, false);
            }
        });
    }

    @Override
    public void phoneRegister(int type, String phone, String code, final boolean screenshot) {
        if (phoneAndCodeMissing(phone, code)) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("type", type + "").add("phone", phone).add("code", code);
        post("/user/phoneRegister", form, "注册中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                onSession(data, true, screenshot, false);
            }
        });
    }

    @Override
    public void phoneRealNameRegister(int type, String phone, String code, String realName, String idNumber, final boolean screenshot) {
        if (phoneAndCodeMissing(phone, code)) {
            return;
        }
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
            mView.showToast("请输入姓名和身份证号");
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("type", type + "").add("phone", phone).add("code", code)
                .add("realName", realName).add("idNumber", idNumber);
        post("/user/phoneRegister", form, "注册中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                onSession(data, true, screenshot, false);
            }
        });
    }

    @Override
    public void submitRealName(int type, String realName, String idNumber) {
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
            mView.showToast("请输入姓名和身份证号");
            return;
        }
        // Reads the token of the held session, so a login or register must have run first.
        FormBody.Builder form = new FormBody.Builder().add("type", type + "").add("token", CallbackResultService.mSession.token)
                .add("realName", realName).add("idNumber", idNumber);
        post("/user/realName", form, "提交中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                // Marked locally once the server accepts, and saved so the flag survives a restart
                // through autoLoadUser.
                CallbackResultService.mSession.isRealName = 1;
                CallbackResultService.saveSession(((Fragment) mView).requireContext(), CallbackResultService.mSession);
                mView.completeRealName();
            }
        });
    }

    @Override
    public void bindPhone(final String phone, String code) {
        if (phoneAndCodeMissing(phone, code)) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("token", CallbackResultService.mSession.token).add("phone", phone).add("code", code);
        post("/user/bindPhone", form, "绑定中...", new DataCallback() {
            @Override
            public void onData(JsonObject data) {
                // Stores the bound number in the session and in preferences before the view
                // completes the login.
                CallbackResultService.mSession.phone = phone;
                CallbackResultService.saveSession(((Fragment) mView).requireContext(), CallbackResultService.mSession);
                mView.completeBindPhone();
            }
        });
    }

    @Override
    public void callBackLoginResult() {
        CallbackResultService.callBackLoginResult();
    }

    private boolean phoneAndCodeMissing(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return true;
        }
        if (TextUtils.isEmpty(code)) {
            mView.showToast("请输入验证码");
            return true;
        }
        return false;
    }

    private void onSession(JsonObject data, boolean isRegister, boolean screenshot, boolean askBindPhone) {
        Session session = GSON.fromJson(data, Session.class);
        // Saved before any screen change, so the following screens and callBackLoginResult read
        // this session from CallbackResultService.
        CallbackResultService.saveSession(((Fragment) mView).requireContext(), session);
        if (screenshot) {
            // Told before the next screen is chosen; only the register calls can pass screenshot
            // true.
            mView.showScreenShotSucc();
        }
        // Real-name comes first: isRealName 0 with loginRealNameCfg 1 or 2 shows the form even
        // when a phone is also missing. For example, isRealName 1 with bindPhoneCfg 1, an empty
        // phone and askBindPhone true shows the bind screen; anything else is success.
        if (session.isRealName == 0 && session.loginRealNameCfg != 0) {
            mView.showRealNamePop(isRegister);
        } else if (askBindPhone && session.bindPhoneCfg == 1 && TextUtils.isEmpty(session.phone)) {
            mView.showBindPhonePop();
        } else {
            mView.showLoginSuccess();
        }
    }

    /** Posts the form; on the main thread, data goes to the callback, a refusal or a failure to showToast. */
    private void post(String path, FormBody.Builder form, final String loading, final DataCallback callback) {
        if (loading != null) {
            // Shown before the call is queued; answer dismisses it on the main thread whatever the
            // outcome.
            mView.showLoading(loading);
        }
        Request request = new Request.Builder().url(HOST + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors become code -1, so they end in the toast, never in the callback.
                answer(-1, "网络连接失败，请稍后再试", null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not a JSON object, or that lacks code, throws a
                    // RuntimeException here and is reported as -1.
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // msg falls back to an empty string, and a missing or non-object data to an
                    // empty object, so {"code":0} hands the callback {} and Gson leaves every
                    // field at its default.
                    answer(json.get("code").getAsInt(), json.has("msg") ? json.get("msg").getAsString() : "",
                            json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject());
                } catch (RuntimeException e) {
                    answer(-1, "服务器返回异常", null);
                }
            }

            private void answer(final int code, final String msg, final JsonObject data) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the callback runs, so a callback that switches screens
                        // does not leave the dialog up.
                        if (loading != null) {
                            mView.dismissLoading();
                        }
                        // Only code 0 reaches the callback; any other code, including -1 from
                        // failures, shows msg.
                        if (code == 0) {
                            callback.onData(data);
                        } else {
                            mView.showToast(msg);
                        }
                    }
                });
            }
        });
    }
}
