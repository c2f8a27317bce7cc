/*
 * Stand-in server for the fusion platform's order API (api.lm.example), as fusion.lm.means.proxy.FusionCommonSdk
 * calls it before the channel pays: POST /fusion/order with the game's order (cp_order_id, total_price in fen,
 * product_id, product_name, channel_id) answers {code, msg, data: {order_id}}; an order without cp_order_id
 * or with no positive price is refused. The fusion order of a game order is "LM" + cp_order_id.
 */
package stubserver;

public class LmApi implements StubServer.Api {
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
            LmAccountApi.answer(ex, 1, "订单参数错误", null);
            return true;
        }
        LmAccountApi.answer(ex, 0, "ok", VelvevexApi.map("order_id", "LM" + cpOrderId));
        return true;
    }
}
