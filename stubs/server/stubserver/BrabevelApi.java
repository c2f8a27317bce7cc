/*
 * Stand-in server: the BrabeVel platform API (main.platform.example, backup.platform.example, /api/mobile/v1/...).
 * Accounts are made from the channel's login data; tokens, orders and their status are kept in memory.
 * Every answer is {"data": Base64 of {code, message, data}}, the encoding the client's decryptData undoes.
 * An order is paid only when a test's own call marked it (Control.PAID, by platform or game order id).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BrabevelApi implements StubServer.Api {
    private static final String PREFIX = "/api/mobile/v1/";
    private final Gson gson = new Gson();
    /** channel account (channel_id:uid) -> user */
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** oauth_token -> user */
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    @Override
    public boolean handle(Exchange ex) throws Exception {
        if (!(ex.host.equals("main.platform.example") || ex.host.equals("backup.platform.example")) || !ex.path.startsWith(PREFIX)) {
            return false;
        }
        String name = ex.path.substring(PREFIX.length());
        if (name.equals("login")) {
            login(ex);
            return true;
        }
        if (name.equals("ad/notify")) {
            answer(ex, 0, "ok", new LinkedHashMap<>());
            return true;
        }
        Map<String, Object> user = ex.param("token") == null ? null : tokens.get(ex.param("token"));
        if (user == null) {
            answer(ex, 1101, "登录已失效，请重新登录", null);
            return true;
        }
        switch (name) {
            case "pay/check": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("brabevel_p", Integer.parseInt(Control.setting("brabevel_p", "0")));
                answer(ex, 0, "ok", data);
                return true;
            }
            case "pay/order":
            case "ad/order": {
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("order_id", "BV" + ids.incrementAndGet());
                order.put("cp_order_id", ex.param("cp_order_id"));
                order.put("productId", ex.param(name.equals("ad/order") ? "goods_id" : "product_id"));
                order.put("goods_id", order.get("productId"));
                order.put("goods_name", ex.param(name.equals("ad/order") ? "goods_name" : "product_name"));
                order.put("pay_amount", ex.param("amount"));
                order.put("channel", ex.param("ad_network_platform"));
                order.put("user_id", user.get("user_id"));
                orders.put((String) order.get("order_id"), order);
                answer(ex, 0, "ok", order);
                return true;
            }
            case "pay/status": {
                Map<String, Object> order = orders.get(String.valueOf(ex.param("order_id")));
                if (order == null) {
                    answer(ex, 2004, "订单不存在", null);
                    return true;
                }
                boolean paid = Control.PAID.contains(order.get("order_id")) || Control.PAID.contains(String.valueOf(order.get("cp_order_id")));
                Map<String, Object> data = new LinkedHashMap<>(order);
                data.put("pay_status", paid ? 1 : 0);
                answer(ex, 0, "ok", data);
                return true;
            }
            default:
                return false;
        }
    }

    /** The channel's login data ({uid, token, sessid}) names the account; each login gets a new oauth_token. */
    private void login(Exchange ex) throws Exception {
        String uid = null;
        try {
            JsonObject data = JsonParser.parseString(String.valueOf(ex.param("data"))).getAsJsonObject();
            uid = data.has("uid") && data.has("token") ? data.get("uid").getAsString() : null;
        } catch (RuntimeException ignored) {
            // not JSON: refused below
        }
        if (uid == null || uid.isEmpty() || ex.param("game_id") == null) {
            answer(ex, 1001, "登录参数错误", null);
            return;
        }
        Map<String, Object> user = users.computeIfAbsent(ex.param("channel_id") + ":" + uid, k -> {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("user_id", String.valueOf(ids.incrementAndGet()));
            u.put("user_name", "bv_" + k.replace(':', '_'));
            return u;
        });
        Map<String, Object> answer = new LinkedHashMap<>(user);
        answer.put("oauth_token", UUID.randomUUID().toString().replace("-", ""));
        tokens.put((String) answer.get("oauth_token"), user);
        answer(ex, 0, "ok", answer);
    }

    private void answer(Exchange ex, int code, String message, Object data) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        String encoded = Base64.getEncoder().encodeToString(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        JsonObject response = new JsonObject();
        response.addProperty("data", encoded);
        ex.json(response.toString());
    }
}
