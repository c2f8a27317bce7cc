package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The saved accounts, by account name, in the order they were saved; null for empty text.
     */
    public static Object fromJson(String json) {
        return GSON.fromJson(json, new TypeToken<LinkedHashMap<String, AccountDataBean>>() {
        }.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
