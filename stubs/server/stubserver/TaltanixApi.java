/*
 * Stand-in server: the Cocos game library's own API (AppConstants.HOSTS: sdk-api.primary/secondary/tertiary
 * .example) and its log center (log-center.example). JSON posts answered in the envelope RequestHelper
 * reads, {code: 200, message, data}. Keeps in memory the players (by the fusion login's attach), request
 * and access tokens, orders (unpaid until a test's own /stub/paid?order=NO) and the logs.
 * Setting taltanix_config=502 makes the config request answer code 502 (a failing host); taltanix_config_delay=MS
 * answers it that much later (a slow start). GET /download/NAME.apk serves an update package; /stub/logs lists
 * the log center's posts.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TaltanixApi implements StubServer.Api {
    static final Map<String, String> PLAYERS = new ConcurrentHashMap<>();      // attach account -> userId
    static final Map<String, String> REQUEST_TOKENS = new ConcurrentHashMap<>(); // requestToken -> userId
    static final Map<String, String> ACCESS_TOKENS = new ConcurrentHashMap<>();  // accessToken -> userId
    static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    static final List<String> LOGS = new CopyOnWriteArrayList<>();
    static final AtomicInteger IDS = new AtomicInteger(100000);

    @Override
    public boolean handle(Exchange ex) throws Exception {
        if (ex.path.equals("/stub/logs")) {
            ex.json(JSON.toJSONString(LOGS));
            return true;
        }
        if (ex.host.equals("log-center.example") && ex.path.equals("/am/log/v1/json")) {
            LOGS.add(ex.param("appName") + " " + ex.param("json"));
            ex.json("{\"code\":200,\"message\":\"ok\"}");
            return true;
        }
        if (!ex.host.startsWith("sdk-api.") || !ex.host.endsWith(".example")) {
            return false;
        }
        if (ex.path.startsWith("/download/") && ex.path.endsWith(".apk")) {
            // the new version's package: its name repeated to 64 KiB
            byte[] name = ex.path.substring("/download/".length()).getBytes(StandardCharsets.UTF_8);
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = name[i % name.length];
            }
            ex.send(200, "application/vnd.android.package-archive", apk);
            return true;
        }
        JSONObject req = ex.body.isEmpty() ? null : JSON.parseObject(ex.body);
        String auth = ex.http.getRequestHeaders().getFirst("Authorization");
        String path = ex.path;
        if (path.equals("/member/api/config/v2/info")) {
            Thread.sleep(Long.parseLong(Control.setting("taltanix_config_delay", "0")));
            if (Control.setting("taltanix_config", "200").equals("502")) {
                reply(ex, 502, "502 Bad Gateway", null);
                return true;
            }
            JSONObject data = new JSONObject();
            data.put("bugly", new JSONObject().fluentPut("appId", "stub-bugly-" + ex.http.getRequestHeaders().getFirst("App-GameId")));
            data.put("jjyz_self", new JSONObject().fluentPut("payMethod", "85"));
            data.put("server", new JSONObject().fluentPut("host", ex.host));
            ok(ex, data);
        } else if (path.equals("/member/api/device/record")) {
            ok(ex, new JSONObject().fluentPut("imei", req.getString("imei")));
        } else if (path.equals("/member/api/jjyz/login")) {
            JSONObject attach = req.getJSONObject("attach");
            String account = attach == null ? null : firstOf(attach, "uid", "oauth_token");
            Map<String, Object> platformUser = attach == null ? null : BrabevelApi.tokens.get(String.valueOf(attach.getString("oauth_token")));
            if (platformUser != null) {
                // a BrabeVel login's oauth_token names the platform user it was made for
                account = "brabevel:" + platformUser.get("user_id");
            }
            if (account == null) {
                reply(ex, 400, "缺少登录信息", null);
                return true;
            }
            boolean isNew = !PLAYERS.containsKey(account);
            String userId = PLAYERS.computeIfAbsent(account, a -> String.valueOf(IDS.incrementAndGet()));
            String requestToken = UUID.randomUUID().toString();
            REQUEST_TOKENS.put(requestToken, userId);
            ok(ex, new JSONObject().fluentPut("type", isNew ? 2 : 1).fluentPut("requestToken", requestToken));
        } else if (path.equals("/member/api/login/accessToken")) {
            String userId = REQUEST_TOKENS.remove(String.valueOf(req.getString("requestToken")));
            if (userId == null) {
                reply(ex, 401, "requestToken 无效", null);
                return true;
            }
            String accessToken = UUID.randomUUID().toString().replace("-", "");
            ACCESS_TOKENS.put(accessToken, userId);
            ok(ex, new JSONObject().fluentPut("accessToken", accessToken).fluentPut("userId", userId)
                    .fluentPut("deviceType", req.getString("deviceType")));
        } else if (path.equals("/member/api/login/logout")) {
            if (auth == null || ACCESS_TOKENS.remove(auth) == null) {
                reply(ex, 401, "未登录", null);
            } else {
                ok(ex, null);
            }
        } else if (path.equals("/platform/api/trans/pay/brand")) {
            ok(ex, "stub");
        } else if (path.equals("/trading/api/paytype/init")) {
            ok(ex, JSON.parseArray("[{\"name\":\"" + req.getString("brand") + "\",\"value\":\"85\"}]"));
        } else if (path.equals("/platform/api/trans/order/new/create")) {
            String userId = auth == null ? null : ACCESS_TOKENS.get(auth);
            if (userId == null) {
                reply(ex, 401, "未登录", null);
                return true;
            }
            String orderNo = "T" + IDS.incrementAndGet();
            JSONObject order = new JSONObject().fluentPut("orderNo", orderNo).fluentPut("userId", userId)
                    .fluentPut("productId", req.get("productId")).fluentPut("payMethod", req.get("payMethod"))
                    .fluentPut("thirdParams", req.get("thirdParams"));
            ORDERS.put(orderNo, order);
            ok(ex, order);
        } else if (path.startsWith("/platform/api/trans/order/info/")) {
            JSONObject order = ORDERS.get(path.substring("/platform/api/trans/order/info/".length()));
            if (order == null) {
                reply(ex, 404, "订单不存在", null);
                return true;
            }
            // 1: waiting for payment, 3: paid
            ok(ex, new JSONObject(order).fluentPut("payStatus", Control.PAID.contains(order.getString("orderNo")) ? 3 : 1));
        } else {
            return false;
        }
        return true;
    }

    private static String firstOf(JSONObject object, String... keys) {
        for (String key : keys) {
            if (object.getString(key) != null) {
                return key + ":" + object.getString(key);
            }
        }
        return null;
    }

    private static void ok(Exchange ex, Object data) throws Exception {
        reply(ex, 200, "ok", data);
    }

    private static void reply(Exchange ex, int code, String message, Object data) throws Exception {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        ex.json(envelope.toJSONString());
    }
}
