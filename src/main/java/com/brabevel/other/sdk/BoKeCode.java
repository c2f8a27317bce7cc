/*
 * Singleton that holds the login and payment callbacks registered by BoKeSDK and turns VELVEVEX
 * results into calls on them. Login data is packed into a JSON string sent with the fixed channel
 * ids, and payment success, failure and close are passed on. setLoginCallBack must run before
 * setUserLoginRet, and setPayStatusCallBack before setData.
 */
package com.brabevel.other.sdk;

import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BoKeCode {

    /**
     * Created eagerly, so each caller of getInstance shares the one set of callbacks.
     */
    private static BoKeCode instance = new BoKeCode();

    public final String CHANNEL_ID = "55";
    public final String CHANNEL_SON_ID = "54";

    private LoginCallBack loginCallBack;
    private PayStatusCallBack payStatusCallBack;

    public static BoKeCode getInstance() {
        return instance;
    }

    /**
     * Builds a JSON object such as {"uid":"u1","token":"t1","sessid":"s1"} and passes it as a
     * string with both channel ids; if building it throws JSONException, the stack trace is
     * printed and the callback is not called.
     */
    public void setUserLoginRet(String uid, String token, String sessid){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid",uid);
            jsonObject.put("token",token);
            jsonObject.put("sessid",sessid);
            loginCallBack.loginData(CHANNEL_ID,CHANNEL_SON_ID, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(){
        // Success is reported as verificationData(0, ""), and setPayStatusCallBack must have been
        // called first.
        payStatusCallBack.verificationData(0, "");
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void setPayStatusCallBack(PayStatusCallBack payStatusCallBack) {
        this.payStatusCallBack = payStatusCallBack;
    }

    public void payFailed(){
        // Without a registered callback, a failure reported before any pay call is ignored.
        if (payStatusCallBack != null) {
            payStatusCallBack.payFailed();
        }
    }

    public void closePay(){
        if (payStatusCallBack != null) {
            payStatusCallBack.closePay();
        }
    }
}
