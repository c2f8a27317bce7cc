package com.brabevel;

public class Constants {
    /**
     * Order type of an ad order.
     */
    public static final String AD_ORDER_TYPE = "ad";
}
