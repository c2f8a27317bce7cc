/*
 * Fluent helper that fills one raw HashMap; build returns that same map, not a copy, so later puts
 * still change it.
 */
package com.taltanix.lib.core;

import java.util.HashMap;

public class HashMapBuilder {
    private HashMap map;

    public HashMapBuilder() {
        map = new HashMap();
    }

    public HashMapBuilder put(Object key, Object value) {
        map.put(key, value);
        return this;
    }

    public HashMap build() {
        return map;
    }
}
