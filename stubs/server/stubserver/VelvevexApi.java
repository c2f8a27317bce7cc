/*
 * Stand-in server: the VELVEVEX SDK's API on api.velvevex.example (envelope {result, msg, data}).
 * Accounts (a new name registers, a wrong password is refused), tokens, real-name status per account
 * (told minor or adult from the id number's birth date; a verified minor is banned at the online-time
 * check), orders, update info and the
 * agreement pages, all computed from the requests and kept in memory. Settings (Control): selflogin
 * (init's own-login switch, default 0), payself (pay branch, default 0 = channel billing), forceautonym
 * (default 1), minutetime (online-time poll in minutes, default 5), latestversion / updatetype (update check),
 * appids (the apps init knows, default 1001), onlinetime_delay (ms before the online-time answer, a slow network).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VelvevexApi implements StubServer.Api {
    static final String HOST = "api.velvevex.example";
    static final String URL = "https://" + HOST;
    private static final Gson GSON = new Gson();

    static class Account {
        String uid, name, pwd;
        boolean channel, verified, minor;
    }

    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    @Override
    public boolean handle(Exchange ex) throws Exception {
        if (!ex.host.equals(HOST)) {
            return false;
        }
        Account me = byToken.get(String.valueOf(ex.param("token")));
        switch (ex.path) {
            case "/api/common/sdkConfig":
                return ok(ex, "", map("agree", URL + "/agreement/privacy", "useragree", URL + "/agreement/user"));
            case "/agreement/privacy":
            case "/agreement/user":
                ex.send(200, "text/html; charset=utf-8", "<html><body><h1>"
                        + (ex.path.endsWith("user") ? "用户协议" : "隐私政策") + "</h1></body></html>");
                return true;
            case "/Api/Common/FusionInit":
                if (!Control.setting("appids", "1001").contains(String.valueOf(ex.param("appid")))) {
                    return fail(ex, "应用不存在", null);
                }
                return ok(ex, "初始化成功", map("sessid", UUID.randomUUID().toString(), "token", "", "qq", "10086001",
                        "phone", "400-000-0000", "selflogin", Integer.parseInt(Control.setting("selflogin", "0")), "serviceqq", "80000001"));
            case "/Api/Common/Login":
                return login(ex);
            case "/Api/Common/FusionLogin":
                return fusionLogin(ex);
            case "/Api/Common/SdkUpdate": {
                String latest = Control.setting("latestversion", "");
                return ok(ex, "", map("newversion", !latest.isEmpty() && !latest.equals(ex.param("version")),
                        "updatetype", Control.setting("updatetype", "2"), "versionurl", URL + "/download/game-" + latest + ".apk",
                        "updatecontent", "新版本 " + latest));
            }
            case "/Api/Log/androidYybPayStatus":
                System.out.println("log " + ex.params);
                return ok(ex, "ok", null);
            default:
                break;
        }
        if (ex.path.startsWith("/pay/")) {
            String id = ex.path.substring(5);
            ex.send(200, "text/html; charset=utf-8", "<html><body>订单 " + id + " "
                    + (Control.PAID.contains(id) ? "已支付" : "未支付") + "</body></html>");
            return true;
        }
        if (!ex.path.startsWith("/Api/Member/")) {
            return false;
        }
        if (me == null) {
            return fail(ex, "请先登录", null);
        }
        switch (ex.path) {
            case "/Api/Member/FusionPay": {
                if (!me.channel && !me.verified) {
                    return fail(ex, "请先实名后再支付！", map("isnonage", me.minor ? "1" : "0", "isautonym", "0"));
                }
                String id = "VX" + ids.incrementAndGet();
                Map<String, Object> order = new LinkedHashMap<>(ex.params);
                order.put("uid", me.uid);
                orders.put(id, order);
                return ok(ex, "下单成功", map("payself", Control.setting("payself", "0"), "uid", me.uid, "orderid", id,
                        "purl", URL + "/pay/" + id));
            }
            case "/Api/Member/getcertificate":
                return ok(ex, me.verified ? "已实名" : "未实名", certificate(me));
            case "/Api/Member/certificateverify": {
                LocalDate birth = birth(String.valueOf(ex.param("idcard")));
                if (isEmpty(ex.param("realname")) || birth == null) {
                    return fail(ex, "身份证信息填写错误,请检查后重试！", null);
                }
                me.verified = true;
                me.minor = Period.between(birth, LocalDate.now()).getYears() < 18;
                return ok(ex, "实名成功", certificate(me));
            }
            case "/Api/Member/onlinetime":
                Thread.sleep(Long.parseLong(Control.setting("onlinetime_delay", "0")));
                return ok(ex, "", map("isautonym", me.verified ? 1 : 0, "isnonage", me.minor ? 1 : 0,
                        "isbanlogin", me.verified && me.minor ? 1 : 0));
            default:
                return false;
        }
    }

    private boolean login(Exchange ex) throws Exception {
        String name = ex.param("uname"), pwd = ex.param("pwd");
        if (isEmpty(name) || isEmpty(pwd)) {
            return fail(ex, "账号或密码不能为空", null);
        }
        Account a = byName.computeIfAbsent(name, n -> newAccount(n, pwd, false));
        if (!a.pwd.equals(pwd)) {
            return fail(ex, "密码错误", null);
        }
        return ok(ex, "登录成功", session(ex, a));
    }

    /** data: Base64 of [{"session": …, "uid": …}] from the channel's login. */
    private boolean fusionLogin(Exchange ex) throws Exception {
        JsonArray list;
        try {
            list = JsonParser.parseString(new String(Base64.getDecoder().decode(ex.param("data")), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(ex, "登录参数错误", null);
        }
        String uid = list.get(0).getAsJsonObject().get("uid").getAsString();
        String session = list.get(0).getAsJsonObject().get("session").getAsString();
        if (isEmpty(uid) || isEmpty(session)) {
            return fail(ex, "登录参数错误", null);
        }
        Account a = byName.computeIfAbsent("mi_" + uid, n -> newAccount(n, UUID.randomUUID().toString().substring(0, 8), true));
        return ok(ex, "登录成功", session(ex, a));
    }

    private Account newAccount(String name, String pwd, boolean channel) {
        Account a = new Account();
        a.uid = String.valueOf(ids.incrementAndGet());
        a.name = name;
        a.pwd = pwd;
        a.channel = channel;
        return a;
    }

    private Map<String, Object> session(Exchange ex, Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, a);
        return map("uid", a.uid, "uname", a.name, "psd", a.pwd, "gametoken", token, "sessid", ex.param("sessid"),
                "time", String.valueOf(System.currentTimeMillis() / 1000), "isautonym", a.verified ? 1 : 0, "isnonage", a.minor ? 1 : 0,
                "forceautonym", Integer.parseInt(Control.setting("forceautonym", "1")),
                "minutetime", Integer.parseInt(Control.setting("minutetime", "5")),
                "channel_adult", !a.verified ? 0 : a.minor ? 408 : 407);
    }

    /** type: 0 not verified, 2 minor, 3 adult. */
    private static Map<String, Object> certificate(Account a) {
        return map("isautonym", a.verified ? 1 : 0, "isnonage", a.minor ? 1 : 0, "type", !a.verified ? 0 : a.minor ? 2 : 3);
    }

    /** Birth date of an 18-digit (yyyyMMdd at 6) or 15-digit (yyMMdd at 6, 19yy) id number, or null. */
    static LocalDate birth(String id) {
        try {
            if (id.matches("[0-9]{17}[0-9xX]")) {
                return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            }
            if (id.matches("[0-9]{15}")) {
                return LocalDate.parse("19" + id.substring(6, 12), DateTimeFormatter.BASIC_ISO_DATE);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static boolean ok(Exchange ex, String msg, Object data) throws Exception {
        return answer(ex, true, msg, data);
    }

    private static boolean fail(Exchange ex, String msg, Object data) throws Exception {
        return answer(ex, false, msg, data);
    }

    private static boolean answer(Exchange ex, boolean result, String msg, Object data) throws Exception {
        Map<String, Object> body = map("result", result, "msg", msg, "data", data);
        ex.json(GSON.toJson(body));
        return true;
    }
}
