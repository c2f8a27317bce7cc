/*
 * Stand-in for the Xiaomi game-center SDK's purchase description (not served here). The billing stand-in
 * answers unpaid whatever is bought, so it keeps none of the values it is given.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    public void setCpOrderId(String cpOrderId) {
    }

    public void setCpUserInfo(String cpUserInfo) {
    }

    public void setAmount(int amount) {
    }
}
