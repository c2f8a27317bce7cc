/*
 * Builds the signed form sent with each log request: seven fixed keys are set in the constructor,
 * and getParamsMap adds a sign computed from them.
 */
package com.velvevex.othersdk;

import com.velvevex.constants.AppConstants;
import com.velvevex.utils.SecurityUtils;

import java.util.Arrays;
import java.util.HashMap;

public class   LogParams {

    private HashMap<String, String> paramsMap = new HashMap<>();

    public LogParams(String paramsMsg, String paramsStatus, String paramsStype, String paramsData) {
        paramsMap.put("ver", AppConstants.ver_id);
        paramsMap.put("type", "andriod");
        paramsMap.put("msg", paramsMsg);
        paramsMap.put("status", paramsStatus);
        paramsMap.put("data", paramsData);
        paramsMap.put("stype", paramsStype);
        paramsMap.put("appid", String.valueOf(AppConstants.appId));
    }

    /**
     * The sign is recomputed on every call, and a second call would include the earlier sign among
     * the signed values, so call this once per instance.
     */
    public HashMap<String, String> getParamsMap() {

        paramsMap.put("sign", assignSign());
        return paramsMap;
    }

    /**
     * @return 返回Sign
     */
    private String assignSign() {

        String result = "";
        StringBuffer sb = new StringBuffer();
        Object[] keys = paramsMap.keySet().toArray();
        // Sorting makes the sign independent of HashMap order; with the keys appid, data, msg,
        // status, stype, type, ver, the values alone are joined in that order (null as empty),
        // appKey is appended and the whole string is MD5-hashed.
        Arrays.sort(keys);
        for (Object key : keys) {
            sb.append(paramsMap.get(key) == null ? "" : paramsMap.get(key));
        }

        sb.append(AppConstants.appKey);

        result = SecurityUtils.getMD5Str(sb.toString());

        return result;
    }

}
