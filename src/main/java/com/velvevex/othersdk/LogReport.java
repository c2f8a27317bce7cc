/*
 * Sends login and logout log records to the server. startLog and endLog build a StartLogData or
 * EndLogData, turn it to JSON and then to a map, flatten and Base64-encode it with mapToStr, wrap
 * it in a signed LogParams form and post it asynchronously through Retrofit. The shared instance
 * from getInstance reuses the default Retrofit client, and the server's reply is only logged.
 */
package com.velvevex.othersdk;

import android.util.Log;

import com.velvevex.common.network.BaseRetrofitClient;
import com.velvevex.common.network.PostRequest;
import com.velvevex.common.network.result.BaseBean;
import com.velvevex.utils.Base64;
import com.velvevex.utils.DeviceUtil;
import com.velvevex.utils.GsonUtils;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LogReport {
	
	private Retrofit retrofit;
	private static LogReport logr;
	
	public LogReport() {
		// The Retrofit client is taken once, so every report from this instance uses the same base
		// address and settings.
		this.retrofit = BaseRetrofitClient.getInstance().getDefaultRetrofit();
	}

    public void startLog(DeviceUtil deviceUtil, String userName, String visitor, String Message, String Status, String stype) {

	    StartLogData startLogData = new StartLogData(deviceUtil, userName, visitor);//构造开始日志所需要的数据
	    String jsonData = GsonUtils.getInstance().toJson(startLogData);//转为json字符串

        // The JSON round trip turns the record's fields into a string map keyed by field name.
        HashMap<String, String> dataMap = GsonUtils.createObj(jsonData);//转为Map结构
        String encodedData = mapToStr(dataMap);//转Base64

		LogParams logParams = new LogParams(Message, Status, stype, encodedData);//构造并请求
		reportLogToServer(logParams.getParamsMap());
	}

	public void endLog(DeviceUtil deviceUtil, String uid, String userName, String time, String ver_id, String Message, String Status, String stype) {

		EndLogData endLogData = new EndLogData(deviceUtil, uid, userName, time, ver_id);//构造登出日志数据
		String jsonData = GsonUtils.getInstance().toJson(endLogData);

		HashMap<String, String> dataMap = GsonUtils.createObj(jsonData);
		String encodedData = mapToStr(dataMap);

		LogParams logParams = new LogParams(Message, Status, stype, encodedData);
		reportLogToServer(logParams.getParamsMap());
	}
	
	/**
	 * Keys are sorted and joined as key=value pairs with '&', and the result is Base64-encoded;
	 * for example, {b=2, a=1} becomes "a=1&b=2" before encoding. A null value is written as the
	 * text "null", and a null map returns an empty string without encoding.
	 */
	public String mapToStr(HashMap<String, String> dataMap){

		String result = "";

		if (dataMap == null) {
			return "";
		}

		Object[] keys = dataMap.keySet().toArray();

		Arrays.sort(keys);

		String and ="&";

		StringBuilder sb=new StringBuilder();

        for (int i = 0; i < keys.length; i++) {
            // The last pair gets no trailing separator.
            if (i == keys.length - 1) {
                and ="";
            }
            String str = dataMap.get(keys[i]);
            sb.append(keys[i] + "=" + str+ and);
        }

		// getBytes uses the platform default charset, so non-ASCII values depend on the device
		// encoding.
		result = Base64.encode(sb.toString().getBytes());
        
        return result;
	}
	
	private void reportLogToServer(HashMap<String, String> paramsMap) {

        PostRequest postRequest = retrofit.create(PostRequest.class);

        // Both log kinds post to the same path; stype and status in the form tell them apart.
        Call<ResponseBody> call = postRequest.postMap("/Api/Log/androidYybPayStatus", paramsMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody responseBody = response.body();

                    // A body that fails to parse is caught below, so a bad reply never reaches the
                    // caller.
                    if (responseBody != null) {
                        String result = responseBody.string();

                        final BaseBean baseBean = GsonUtils.getInstance().fromJson(result, BaseBean.class);
                        if (baseBean.isResult()) {
                            Log.e("reportToServer", "Success");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are dropped: the log is neither retried nor reported.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }
	
	/**
	 * Lazily creates one shared instance on the first call and returns it after that.
	 */
	public static LogReport getInstance() {
		if(logr == null) {
			logr = new LogReport();
			return logr;
		} else {
			return logr;
		}
	}

}
