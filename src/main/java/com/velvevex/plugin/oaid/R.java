package com.velvevex.plugin.oaid;

/**
 * 占位类
 */
public final class R {

    private R() {
    }
}
