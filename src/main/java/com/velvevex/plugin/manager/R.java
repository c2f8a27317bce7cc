package com.velvevex.plugin.manager;

/**
 * 占位类
 */
public final class R {

    private R() {
    }
}
