/*
 * Stand-in server: the fusion platform's own account API on api.lm.example, for cn.lm.sdk's LoginPresenter.
 * POST forms to /user/...; answers {code, msg, data}, code 0 = success. Accounts (name + password, or phone
 * with a generated password), SMS codes (kept per phone and printed to this process's log, as a phone
 * would receive them), tokens and real-name status live in memory.
 * Settings (Control, /stub/set): lmRegUiCfg, lmRegAutoPwdCfg, lmPhoneLoginCfg (the screens' init settings),
 * lmRealNameCfg (0 no real-name form, 1 required, 2 optional) and lmBindPhoneCfg (1 asks for a phone).
 */
package stubserver;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LmAccountApi implements StubServer.Api {
    static final String HOST = "api.lm.example";

    static class Account {
        String uid, userName, password, phone, realName, idNumber;
    }

    private static final Map<String, Account> BY_NAME = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100001);
    private static final Random RANDOM = new Random();
    private static final Gson GSON = new Gson();

    @Override
    public boolean handle(Exchange ex) throws Exception {
        if (!ex.host.equals(HOST) || !ex.path.startsWith("/user/")) {
            return false;
        }
        switch (ex.path) {
            case "/user/init":
                answer(ex, 0, "", VelvevexApi.map("regUiCfg", number("lmRegUiCfg", "0"),
                        "regAutoPwdCfg", number("lmRegAutoPwdCfg", "1"), "phoneLoginCfg", number("lmPhoneLoginCfg", "1")));
                return true;
            case "/user/register":
                register(ex);
                return true;
            case "/user/login":
                Account a = BY_NAME.get(ex.param("userName"));
                if (a == null || !a.password.equals(ex.param("password"))) {
                    fail(ex, "账号或密码错误");
                } else {
                    session(ex, a);
                }
                return true;
            case "/user/sms":
                if (ex.param("phone") == null || !ex.param("phone").matches("1\\d{10}")) {
                    fail(ex, "手机号格式有误");
                    return true;
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(ex.param("phone"), code);
                System.out.println("[lm sms] phone " + ex.param("phone") + " code " + code);
                answer(ex, 0, "验证码已发送", Map.of());
                return true;
            case "/user/phoneLogin":
                if (codeWrong(ex)) {
                    return true;
                }
                Account p = BY_PHONE.get(ex.param("phone"));
                if (p == null) {
                    fail(ex, "该手机号未注册");
                } else {
                    session(ex, p);
                }
                return true;
            case "/user/phoneRegister":
                phoneRegister(ex);
                return true;
            case "/user/realName":
            case "/user/bindPhone":
                Account t = BY_TOKEN.get(String.valueOf(ex.param("token")));
                if (t == null) {
                    fail(ex, "登录已失效");
                } else if (ex.path.equals("/user/realName")) {
                    if (realNameWrong(ex)) {
                        return true;
                    }
                    t.realName = ex.param("realName");
                    t.idNumber = ex.param("idNumber");
                    answer(ex, 0, "认证成功", Map.of());
                } else if (!codeWrong(ex)) {
                    t.phone = ex.param("phone");
                    BY_PHONE.put(t.phone, t);
                    answer(ex, 0, "绑定成功", Map.of());
                }
                return true;
            default:
                return false;
        }
    }

    private void register(Exchange ex) throws Exception {
        String name = ex.param("userName");
        String password = ex.param("password");
        if (name == null || !name.matches("[A-Za-z0-9_]{6,16}") || password == null || password.length() < 6) {
            fail(ex, "账号需为6-16位字母或数字，密码至少6位");
        } else if (BY_NAME.containsKey(name)) {
            fail(ex, "该账号已被注册");
        } else if (ex.param("realName") == null || !realNameWrong(ex)) {
            Account a = newAccount(name, password, ex);
            session(ex, a);
        }
    }

    private void phoneRegister(Exchange ex) throws Exception {
        if (codeWrong(ex) || (ex.param("realName") != null && realNameWrong(ex))) {
            return;
        }
        if (BY_PHONE.containsKey(ex.param("phone"))) {
            fail(ex, "该手机号已注册");
            return;
        }
        Account a = newAccount(ex.param("phone"), Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36), ex);
        a.phone = ex.param("phone");
        BY_PHONE.put(a.phone, a);
        session(ex, a);
    }

    private Account newAccount(String name, String password, Exchange ex) {
        Account a = new Account();
        a.uid = String.valueOf(NEXT_UID.getAndIncrement());
        a.userName = name;
        a.password = password;
        a.realName = ex.param("realName");
        a.idNumber = ex.param("idNumber");
        BY_NAME.put(name, a);
        return a;
    }

    /** A wrong or missing code answers the refusal and returns true; a right one is used up. */
    private boolean codeWrong(Exchange ex) throws Exception {
        String sent = CODES.get(String.valueOf(ex.param("phone")));
        if (sent == null || !sent.equals(ex.param("code"))) {
            fail(ex, "验证码错误");
            return true;
        }
        CODES.remove(ex.param("phone"));
        return false;
    }

    private boolean realNameWrong(Exchange ex) throws Exception {
        String name = ex.param("realName");
        String id = ex.param("idNumber");
        if (name == null || name.trim().isEmpty() || id == null || !id.trim().matches("\\d{17}[\\dXx]")) {
            fail(ex, "姓名或身份证号有误");
            return true;
        }
        return false;
    }

    private void session(Exchange ex, Account a) throws Exception {
        String token = "lmt" + Long.toHexString(RANDOM.nextLong());
        BY_TOKEN.put(token, a);
        answer(ex, 0, "", VelvevexApi.map("uid", a.uid, "token", token, "userName", a.userName, "password", a.password,
                "phone", a.phone == null ? "" : a.phone, "isRealName", a.realName == null ? 0 : 1,
                "loginRealNameCfg", number("lmRealNameCfg", "0"), "bindPhoneCfg", number("lmBindPhoneCfg", "0")));
    }

    private void fail(Exchange ex, String msg) throws Exception {
        answer(ex, 1, msg, Map.of());
    }

    private static int number(String setting, String fallback) {
        return Integer.parseInt(Control.setting(setting, fallback));
    }

    /** The envelope {code, msg, data} of the fusion platform's answers. */
    static void answer(Exchange ex, int code, String msg, Object data) throws Exception {
        ex.json(GSON.toJson(VelvevexApi.map("code", code, "msg", msg, "data", data)));
    }
}
