/*
 * Stand-in server: the BrabeVel platform API (main.platform.example, backup.platform.example, /api/mobile/v1/...).
 * Accounts are made from the channel's login data; tokens, orders and their status are kept in memory.
 * Every answer is {"data": Base64 of {code, message, data}}, the encoding the client's decryptData undoes.
 * An order is paid only when a test's own call marked it (Control.PAID, by platform or game order id), or
 * with the platform's own currency when the balance (setting "coin" for new accounts, default 0) covers it.
 * Heartbeat events: 1027 (real name required) when setting forcerealname=1 and the user is not verified.
 * Game configuration: the popup after login is setting after_login_popup (none by default).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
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
    static final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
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
        if (name.equals("ad/notify") || name.equals("device/log")) {
            answer(ex, 0, "ok", new LinkedHashMap<>());
            return true;
        }
        if (name.equals("game/config")) {
            Map<String, Object> config = new LinkedHashMap<>();
            if (!Control.setting("after_login_popup", "").isEmpty()) {
                config.put("after_login", Control.setting("after_login_popup", ""));
            }
            answer(ex, 0, "ok", config);
            return true;
        }
        if (name.equals("account/random")) {
            String account = "bv" + ids.incrementAndGet();
            String password = UUID.randomUUID().toString().substring(0, 8);
            Map<String, Object> created = newUser("account:" + account);
            created.put("password", password);
            created.put("user_name", account);
            answer(ex, 0, "ok", Map.of("account", account, "password", password));
            return true;
        }
        if (name.equals("login/account")) {
            Map<String, Object> user = users.get("account:" + ex.param("account"));
            if (user == null || !String.valueOf(ex.param("password")).equals(user.get("password"))) {
                answer(ex, 1104, "账号或密码错误", null);
                return true;
            }
            answer(ex, 0, "ok", session(user));
            return true;
        }
        Map<String, Object> user = ex.param("token") == null ? null : tokens.get(ex.param("token"));
        if (user == null) {
            answer(ex, 1101, "登录已失效，请重新登录", null);
            return true;
        }
        switch (name) {
            case "login/token":
                tokens.remove(ex.param("token"));
                answer(ex, 0, "ok", session(user));
                return true;
            case "heartbeat":
                if ("1".equals(Control.setting("forcerealname", "0")) && !Boolean.TRUE.equals(user.get("realname"))) {
                    answer(ex, 1027, "根据国家规定，请完成实名认证后继续游戏", null);
                } else {
                    answer(ex, 0, "ok", null);
                }
                return true;
            case "popup": {
                Map<String, Object> popup = new LinkedHashMap<>();
                if (ex.param("popup_id") == null || ex.param("popup_id").isEmpty()) {
                    answer(ex, 3001, "暂无弹窗", null);
                    return true;
                }
                popup.put("open_url", "https://main.platform.example/h5/popup/" + ex.param("popup_id"));
                popup.put("is_close_game", false);
                answer(ex, 0, "ok", popup);
                return true;
            }
            case "float/menu":
                answer(ex, 0, "ok", Map.of("float_menu", List.of(
                        Map.of("name", "福利", "value", "", "url", "http://plat.vendor.example/welfare/"),
                        Map.of("name", "账号", "value", String.valueOf(user.get("user_name")), "url", "https://main.platform.example/h5/account"),
                        Map.of("name", "平台币", "value", String.valueOf(user.get("coin")), "url", "https://main.platform.example/h5/coin"))));
                return true;
            case "user/bind_phone":
                answer(ex, 0, "ok", null);
                return true;
            case "pay/url":
            case "pay/qrcode":
            case "pay/integral": {
                Map<String, Object> order = orders.get(String.valueOf(ex.param("order_id")));
                if (order == null) {
                    answer(ex, 2004, "订单不存在", null);
                    return true;
                }
                if (name.equals("pay/integral")) {
                    int coin = (Integer) user.get("coin");
                    int amount = (int) Double.parseDouble(String.valueOf(order.get("pay_amount")));
                    if (coin < amount) {
                        answer(ex, 2101, "平台币余额不足", null);
                        return true;
                    }
                    user.put("coin", coin - amount);
                    Control.PAID.add((String) order.get("order_id"));
                    answer(ex, 0, "ok", order);
                    return true;
                }
                answer(ex, 0, "ok", Map.of("url", "https://main.platform.example/h5/" + name.substring(4) + "?order_id=" + order.get("order_id")
                        + "&action=" + ex.param("action")));
                return true;
            }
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
                order.put("pay_domain", "https://main.platform.example");
                order.put("discount", "无");
                order.put("pay_type", List.of(Map.of("name", "支付宝", "type", "url", "action", "alipay", "host", "")));
                order.put("pay_code_type", List.of(Map.of("name", "微信扫码", "type", "qrcode", "action", "wechat", "host", "")));
                order.put("integral_type", List.of(Map.of("name", "平台币", "type", "integral", "action", "coin", "host", "", "integral", String.valueOf(user.get("coin")))));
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
        String key = ex.param("channel_id") + ":" + uid;
        answer(ex, 0, "ok", session(users.containsKey(key) ? users.get(key) : newUser(key)));
    }

    private Map<String, Object> newUser(String key) {
        Map<String, Object> u = new ConcurrentHashMap<>();
        u.put("user_id", String.valueOf(ids.incrementAndGet()));
        u.put("user_name", "bv_" + key.replace(':', '_'));
        u.put("coin", Integer.parseInt(Control.setting("coin", "0")));
        users.put(key, u);
        return u;
    }

    /** A new oauth_token for the user. */
    private Map<String, Object> session(Map<String, Object> user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user_id", user.get("user_id"));
        answer.put("user_name", user.get("user_name"));
        answer.put("oauth_token", UUID.randomUUID().toString().replace("-", ""));
        tokens.put((String) answer.get("oauth_token"), user);
        return answer;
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
