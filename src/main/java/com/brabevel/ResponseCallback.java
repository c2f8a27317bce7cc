/*
 * Turns a Retrofit result for one request code into listener calls. A transport failure may switch
 * ApiConfig to its fallback host and ask the success listener to retry. The static counter caps
 * this at three switches across all requests. A received body is read once, its data field is
 * decrypted and parsed as JSON, and the decrypted code chooses between onSuccess and onError.
 * Heartbeat and ad-notify requests take shortcuts.
 */
package com.brabevel;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.CallbackDataBean;
import com.brabevel.yysdk.bean.UserDataBean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback implements Callback<ResponseBody> {
    //接口
    public final ErrorListener errorListener;
    public final ResponseListener successListener;
    public int requestCode;

    public ResponseCallback(int requestCode, ErrorListener errorListener, ResponseListener responseCallback) {
        this.errorListener = errorListener;
        this.successListener = responseCallback;
        this.requestCode = requestCode;
    }

    public final String readBody(Response<ResponseBody> response) {
        String body;
        try {
            body = response.body().string();
        } catch (Exception e) {
            body = "";
            e.printStackTrace();
        }
        // Bodies under five characters, including the empty string left after a read error, count
        // as no response and become null.
        if (body == null || body.length() < 5) {  //防止出现空或过短的数据
            return null;
        }
        return body;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        //判断 api失败 并开启备用地址
        if (ApiConfig.refreshCount < 3) {   //最多切换3次
            // Before the fallback is active, any request may switch; once it is, only codes 0 and
            // 5004 still switch. For example, refreshCount 2 with the fallback active and code 7
            // reports the error instead.
            if (!ApiConfig.isFallbackActive() || this.requestCode == 0 || this.requestCode == 5004) {
                ApiConfig.refreshCount++;
                ApiConfig.getInstance().useFallbackHost();
                successListener.retry();
                return;
            }
            this.errorListener.onError(this.requestCode, -1, th.getMessage() + "\n请确认网络权限是否打开，授权后重新打开应用");
            return;
        }
        this.errorListener.onError(this.requestCode, -1, th.getMessage() + "\n请确认网络权限是否打开，授权后重新打开应用");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        int code = -1;
        String message = readBody(response);
        if (message != null && message.length() >= 5) {  //防止出现空或过短的数据
            // Ad-notify bodies are not decrypted; any body long enough counts as success with a
            // freshly constructed UserDataBean.
            if (this.requestCode == PlatformApi.AD_NOTIFY) {
                successListener.onSuccess(new UserDataBean());
                return;
            }
            try {
                //解密接口返回数据
                JSONObject json = new JSONObject(message);
                String jsonStr = AccountScreenshotHelper.decryptData(json.getString("data"));
                LogUtil.d("response data " + jsonStr);

                //解析解密后的数据
                JSONObject decrypt = new JSONObject(jsonStr);
                code = decrypt.getInt("code");
                // Heartbeat results pass on their code and message whatever the code is, so the
                // listener handles nonzero codes itself.
                if (this.requestCode == PlatformApi.HEARTBEAT) {
                    //直接使用返回的code和message
                    successListener.onSuccess(new UserDataBean(code, decrypt.getString("message")));
                } else if (code == 0) {
                    //返回code等于0使用bean解析
                    CallbackDataBean bean = JsonUtil.fromJson(jsonStr, CallbackDataBean.class);
                    successListener.onSuccess(bean.getData());
                } else {
                    this.errorListener.onError(this.requestCode, code, decrypt.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // code stays -1 if parsing failed before it was read; otherwise the parsed code is
                // reported with the generic message.
                this.errorListener.onError(this.requestCode, code, "网络错误，请稍后重试");
                return;
            }
            return;
        }
        this.errorListener.onError(this.requestCode, -1, "网络错误，请稍后重试");
    }
}
