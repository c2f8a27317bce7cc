/*
 * Sends each platform call as a form-encoded POST to apiV1Url plus a path, through a Retrofit
 * service whose callbacks run on the main thread. Each public method builds its fields and creates
 * an anonymous Request, whose constructor sends it at once, so constructing one is the whole call.
 * ResponseCallback gets the request code, an error listener and the Request itself as its
 * ResponseListener. Requests without their own error listener share the one given to the
 * constructor, and some methods wrap it to also notify their caller.
 */
package com.brabevel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The BrabeVel platform API (ApiConfig's hosts, /api/mobile/v1/...): form posts whose answers
 * ResponseCallback decodes; each answer reaches the listener method of its request.
 */
public class PlatformApi {
    /**
     * Request codes handed to ResponseCallback and to error listeners, telling which call an
     * answer or error belongs to.
     */
    public static final int LOGIN = 1001;
    public static final int PAY_CHECK = 2001;
    public static final int CREATE_ORDER = 2002;
    public static final int ORDER_STATUS = 2003;
    public static final int AD_ORDER = 3001;
    /** The answer is not read. */
    public static final int AD_NOTIFY = 4004;
    /** The answer's code and message are the result (an event when the code is not 0). */
    public static final int HEARTBEAT = 5002;
    public static final int TOKEN_LOGIN = 1002;
    public static final int ACCOUNT_LOGIN = 1003;
    public static final int RANDOM_ACCOUNT = 1004;
    public static final int BIND_PHONE = 1005;
    public static final int PAY_BY_URL = 2011;
    public static final int PAY_BY_QRCODE = 2012;
    public static final int PAY_BY_INTEGRAL = 2013;
    public static final int POPUP = 3011;
    public static final int FLOAT_MENU = 3012;
    public static final int GAME_CONFIG = 3013;
    public static final int DEVICE_LOG = 3014;

    /**
     * One generic endpoint: every call is a form POST to a given URL with a string field map.
     */
    interface Service {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    private final Service service;
    private final ErrorListener errorListener;

    public PlatformApi(ErrorListener errorListener) {
        this.errorListener = errorListener;
        // Responses are delivered through mainHandler, so the callbacks below run on the main
        // thread and may touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base URL is fixed from mainUrl when this object is built, while each send reads
        // apiV1Url anew and @Url resolves it against this base.
        service = new Retrofit.Builder()
                .baseUrl(ApiConfig.getInstance().mainUrl + "/")
                .callbackExecutor(mainHandler::post)
                .build()
                .create(Service.class);
    }

    /**
     * One request; a retry sends it again to the host ApiConfig names then.
     */
    private abstract class Request implements ResponseListener {
        final int requestCode;
        final String path;
        final Map<String, String> fields;

        final ErrorListener errors;

        Request(int requestCode, String path, Map<String, String> fields) {
            this(requestCode, path, fields, errorListener);
        }

        Request(int requestCode, String path, Map<String, String> fields, ErrorListener errors) {
            this.requestCode = requestCode;
            this.path = path;
            this.fields = fields;
            this.errors = errors;
            // send() runs in the constructor, so creating a Request is what sends it; there is no
            // separate start call, and each new Request is a new post.
            send();
        }

        void send() {
            // A new ResponseCallback is made for each send, carrying this Request so it can call
            // onSuccess or retry().
            service.post(ApiConfig.getInstance().apiV1Url + path, fields).enqueue(new ResponseCallback(requestCode, errors, this));
        }

        @Override
        public void retry() {
            send();
        }
    }

    /**
     * Builds a map from alternating key/value arguments, skipping pairs whose value is null; an
     * odd trailing key is ignored. For example, fields("token", "t", "amount", null) gives
     * {token=t}.
     */
    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * loginData is posted unchanged; success goes to callback.onLoginSuccess and errors to the
     * shared listener.
     */
    public void login(Context context, Map<String, String> loginData, final PayCallback callback) {
        new Request(LOGIN, "login", loginData) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onLoginSuccess(userDataBean);
            }
        };
    }

    public void payCheck(Context context, String token, String amount, final PayCallback callback) {
        new Request(PAY_CHECK, "pay/check", fields("token", token, "amount", amount)) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onPayCheck(userDataBean);
            }
        };
    }

    public void createOrder(Context context, String cpOrderId, String amount, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int level, String extension, Map<String, String> orderParams, UserDataBean userData, final PayCallback callback) {
        // level is always sent, as its decimal text; a null extension or any other null argument
        // is left out.
        Map<String, String> fields = fields("token", userData.getOauth_token(), "cp_order_id", cpOrderId, "amount", amount, "product_id", productId, "product_name", productName,
                "role_id", roleId, "role_name", roleName, "server_id", serverId, "server_name", serverName, "level", String.valueOf(level), "extension", extension);
        // The caller's orderParams are added last and overwrite any same-named field built above.
        fields.putAll(orderParams);
        new Request(CREATE_ORDER, "pay/order", fields) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onOrderCreated(userDataBean);
            }
        };
    }

    public void orderStatus(Context context, String token, String orderId, final PayCallback callback) {
        new Request(ORDER_STATUS, "pay/status", fields("token", token, "order_id", orderId)) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onPayStatus(userDataBean);
            }
        };
    }

    public void createAdOrder(Context context, String adNetworkPlatform, String type, String cpOrderId, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, String level, String extendParams, String adNetworkSlotId, final PayCallback callback) {
        // The token comes from the saved preferences rather than from an argument.
        new Request(AD_ORDER, "ad/order", fields("token", AccountPreferences.getToken(), "ad_network_platform", adNetworkPlatform, "type", type, "cp_order_id", cpOrderId,
                "goods_id", goodsId, "goods_name", goodsName, "role_id", roleId, "role_name", roleName, "server_id", serverId, "server_name", serverName, "level", level,
                "extension", extendParams, "ad_network_slot_id", adNetworkSlotId)) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onAdOrder(userDataBean);
            }
        };
    }

    public void notifyAd(Context context, String adType, String adPlatformId, PayCallback callback) {
        new Request(AD_NOTIFY, "ad/notify", fields("token", AccountPreferences.getToken(), "ad_type", adType, "ad_platform_id", adPlatformId)) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
            }
        };
    }

    public void heartbeat(String token, final PayCallback callback) {
        new Request(HEARTBEAT, "heartbeat", fields("token", token)) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                if (userDataBean.getCode() != 0) {
                    callback.addHeartbeatEvent(userDataBean);
                }
            }
        };
    }

    public void popup(String token, String scene, String popupId, final PayCallback callback) {
        // A failure here only calls checkPopupOnFailure; the shared error listener is not told.
        new Request(POPUP, "popup", fields("token", token, "scene", scene, "popup_id", popupId), (requestCode, code, message) -> callback.checkPopupOnFailure()) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.addCheckPopup(userDataBean);
            }
        };
    }

    public void floatMenu(String token, final ConfigCallback callback) {
        // As with the config and log calls below, failures go only to callback.onFailure,
        // bypassing the shared error listener.
        new Request(FLOAT_MENU, "float/menu", fields("token", token), (requestCode, code, message) -> callback.onFailure()) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onSuccess(userDataBean);
            }
        };
    }

    public void gameConfig(Map<String, String> params, final ConfigCallback callback) {
        new Request(GAME_CONFIG, "game/config", params, (requestCode, code, message) -> callback.onFailure()) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onSuccess(userDataBean);
            }
        };
    }

    public void deviceLog(Map<String, String> params, final ConfigCallback callback) {
        new Request(DEVICE_LOG, "device/log", params, (requestCode, code, message) -> callback.onFailure()) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                callback.onSuccess(userDataBean);
            }
        };
    }

    public void tokenLogin(Map<String, String> params, String token, final LoginListener listener) {
        Map<String, String> fields = fields("token", token);
        // Entries of params override the token field when they share its key.
        fields.putAll(params);
        // Failures skip the shared error listener and go only to onLoginError.
        new Request(TOKEN_LOGIN, "login/token", fields, (requestCode, code, message) -> listener.onLoginError(code)) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                listener.onLoginSuccess(userDataBean);
            }
        };
    }

    public void accountLogin(Map<String, String> params, String account, String password, final LoginListener listener) {
        Map<String, String> fields = fields("account", account, "password", password);
        fields.putAll(params);
        // Login failures go first to the shared error listener, then to the caller's onLoginError.
        new Request(ACCOUNT_LOGIN, "login/account", fields, (requestCode, code, message) -> {
            errorListener.onError(requestCode, code, message);
            listener.onLoginError(code);
        }) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                listener.onLoginSuccess(userDataBean);
            }
        };
    }

    /**
     * Failures go only to the shared error listener; the callback hears only success.
     */
    public void randomAccount(Map<String, String> params, final AccountCallback callback) {
        new Request(RANDOM_ACCOUNT, "account/random", params) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                // Only the answer's account and password are kept, wrapped in a new
                // AccountDataBean.
                callback.onAccountLoaded(new AccountDataBean(userDataBean.getAccount(), userDataBean.getPassword()));
            }
        };
    }

    /**
     * A request of the web pages' bridge: type 1 binds a phone.
     */
    public void requestApi(int type, Map<String, String> params, final CommonDialogListener listener) {
        // Failures go to the shared error listener; the listener hears only success.
        new Request(BIND_PHONE, "user/bind_phone", params) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                listener.onSuccess();
            }
        };
    }

    /**
     * Pays a platform order with the cashier's pay type: url and qrcode answer the pay page, integral pays with points.
     */
    public void payOrder(final String type, String token, String orderId, String action, final OrderPayListener listener) {
        // Any type other than "url" or "qrcode" maps to PAY_BY_INTEGRAL, and the path is "pay/"
        // plus the raw type. For example, "integral" posts to pay/integral with code 2013.
        int payRequestCode = "url".equals(type) ? PAY_BY_URL : "qrcode".equals(type) ? PAY_BY_QRCODE : PAY_BY_INTEGRAL;
        // On failure the shared listener is told first, then orderFailed lets the cashier react.
        new Request(payRequestCode, "pay/" + type, fields("token", token, "order_id", orderId, "action", action), (requestCode, code, message) -> {
            errorListener.onError(requestCode, code, message);
            listener.orderFailed();
        }) {
            @Override
            public void onSuccess(UserDataBean userDataBean) {
                // The same type test as above picks the listener method, so the request code and
                // its handler match.
                if ("url".equals(type)) {
                    listener.addPullUpPayment(userDataBean);
                } else if ("qrcode".equals(type)) {
                    listener.addQRCodePullUpPayment(userDataBean);
                } else {
                    listener.addPlatformCurrencyPayment(userDataBean);
                }
            }
        };
    }
}
