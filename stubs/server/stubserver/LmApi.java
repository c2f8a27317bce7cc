/*
 * Stand-in server for the fusion platform's order API (api.lm.example), as fusion.lm.means.proxy.FusionCommonSdk
 * calls it before the channel pays: POST /fusion/order with the game's order (cp_order_id, total_price in fen,
 * product_id, product_name, channel_id) answers {code, msg, data: {order_id}}; an order without cp_order_id
 * or with no positive price is refused. The fusion order of a game order is "LM" + cp_order_id; orders are kept in memory.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LmApi implements StubServer.Api {
    static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    @Override
    public boolean handle(Exchange ex) throws Exception {
        if (!ex.is("api.lm.example", "/fusion/order")) {
            return false;
        }
        String cpOrderId = ex.param("cp_order_id");
        long price;
        try {
            price = Long.parseLong(ex.param("total_price"));
        } catch (RuntimeException e) {
            price = 0;
        }
        if (cpOrderId == null || cpOrderId.isEmpty() || "null".equals(cpOrderId) || price <= 0) {
            ex.json("{\"code\":1,\"msg\":\"订单参数错误\",\"data\":null}");
            return true;
        }
        String orderId = "LM" + cpOrderId;
        ORDERS.put(orderId, Map.copyOf(ex.params));
        ex.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"order_id\":\"" + orderId + "\"}}");
        return true;
    }
}
