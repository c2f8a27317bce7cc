package com.brabevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields the web pages' bridge sends with its requests.
 */
public class RequestParams {
    public final Map<String, String> bindPhoneParams = new HashMap<>();

    public RequestParams(String token) {
        bindPhoneParams.put("token", token);
    }
}
