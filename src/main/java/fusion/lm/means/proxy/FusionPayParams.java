/*
 * Carries one purchase from the game to the payment layer: product, price, quantity and
 * role/server fields are filled by setters, and fusionOrder is attached once the platform order
 * exists. The bean is plain and mutable with no checks, so nothing ties totalPrice to buyNum times
 * per_price, and unset strings stay null while unset numbers stay 0. Several fields (buyNum,
 * callBackUrl, partyName, per_price, productDesc, ratio, remainCoinNum, time, vip) have setters
 * but no getters in this class.
 */
package fusion.lm.means.proxy;

/**
 * 支付参数: the game's order (FusionPay) and the fusion order the channel pays for.
 */
public class FusionPayParams {
    private int buyNum;
    private String callBackUrl;
    private String extension;
    private String orderId;
    private String partyName;
    /**
     * Spelled with an underscore, unlike its neighbours; its accessor keeps the same spelling,
     * setPer_price.
     */
    private int per_price;
    private String productDesc;
    private String productId;
    private String productName;
    private int ratio;
    private int remainCoinNum;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private long time;
    /**
     * Stored exactly as set and returned by getTotalPrice; it is never computed from buyNum and
     * per_price here.
     */
    private int totalPrice;
    private String vip;
    /**
     * Null until setFusionOrder is called, so getFusionOrder returns null for a purchase whose
     * platform order was not attached yet and readers must check it.
     */
    private FusionOrder fusionOrder;

    /**
     * The fusion platform's order (api.lm.example), got by FusionCommonSdk.FusionPay before the channel pays.
     */
    public static class FusionOrder {
        /**
         * Read and written only through getOrder_id and setOrder_id; null until set.
         */
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Returns the attached FusionOrder itself, so changing its order_id through this reference
     * changes this purchase too.
     */
    public FusionOrder getFusionOrder() {
        return fusionOrder;
    }

    public void setFusionOrder(FusionOrder fusionOrder) {
        this.fusionOrder = fusionOrder;
    }
}
