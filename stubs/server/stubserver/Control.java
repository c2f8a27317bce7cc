/*
 * Stand-in server: settings that only a test's (or the person's) own call changes, on any host:
 * POST /stub/set?key=value&... stores settings (for example selflogin, payself) that the APIs read;
 * POST /stub/paid?order=ID marks an order paid. Billing answers unpaid unless this was called.
 */
package stubserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Control implements StubServer.Api {
    public static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();
    public static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    public static String setting(String key, String fallback) {
        return SETTINGS.getOrDefault(key, fallback);
    }

    @Override
    public boolean handle(Exchange ex) throws Exception {
        if (ex.path.equals("/stub/set")) {
            SETTINGS.putAll(ex.params);
        } else if (ex.path.equals("/stub/paid")) {
            PAID.add(ex.param("order"));
        } else {
            return false;
        }
        ex.json("{\"ok\":true}");
        return true;
    }
}
