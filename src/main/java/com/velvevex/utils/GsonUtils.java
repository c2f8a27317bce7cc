package com.velvevex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    /** A JSON object's fields as text; an empty map for text that is no object. */
    public static HashMap<String, String> createObj(String json) {
        HashMap<String, String> map = null;
        try {
            map = GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e("createObj: " + e.getMessage());
        }
        return map == null ? new HashMap<String, String>() : map;
    }
}
