package com.brabevel;

/**
 * Host sent as the Referer of WeChat pay pages.
 */
public class RefererConfig {
    public static String host = "main.platform.example";
}
