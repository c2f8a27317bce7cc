/*
 * Builds JSON-like text by joining strings: hashMapToJson writes every entry as a quoted key and a
 * quoted value, in the map's iteration order, and toJson wraps that one object in square brackets.
 */
package com.velvevex.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashmapToJson {

    public static String hashMapToJson(HashMap map) {
        String string = "{";
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry pair = (Map.Entry) it.next();
            string += "\"" + pair.getKey() + "\":";
            // Every value is written as quoted text, numbers included: the map {a=1} gives
            // {"a":"1"}, which toJson turns into [{"a":"1"}].
            string += "\"" + pair.getValue() + "\",";
        }
        // The last comma is dropped; an empty map has none and gives {}.
        string = (map.isEmpty() ? string : string.substring(0, string.lastIndexOf(","))) + "}";
        return string;
    }

    public static String toJson(HashMap<String, Object> map) {
        String json = "[";
        json += hashMapToJson(map);
        json += "]";
        return json;
    }
}
