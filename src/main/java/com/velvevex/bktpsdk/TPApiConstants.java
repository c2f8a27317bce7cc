/*
 * Holds relative API paths for the fusion initialisation, login and payment actions as string
 * constants.
 */
package com.velvevex.bktpsdk;

public class TPApiConstants {

    /**
     * sdk 初始化
     */
    public static final String ACTION_FUSIONINIT = "/Api/Common/FusionInit";

    /**
     * 用户登录
     */
	public static final String ACTION_FUSIONLOGIN = "/Api/Common/FusionLogin";

    /**
     * 支付
     */
    public static final String ACTION_FUSIONPAY = "/Api/Member/FusionPay";
}
