/*
 * Holds the platform API base URLs in a lazily created singleton and derives the v1 and v2
 * endpoint prefixes from a host. A host given to setCustomHost is kept in mUrl, so resetHosts
 * restores it in place of the defaults. useFallbackHost points both prefixes at fallbackUrl and
 * raises the static fallbackActive flag. Response callbacks read and increment the static
 * refreshCount to cap how often the fallback is switched to.
 */
package com.brabevel;

import android.text.TextUtils;

//游戏平台类
public class ApiConfig {
    public static ApiConfig instance = null;
    //主地址,备地址
    public String mainUrl = "https://main.platform.example";
    public String fallbackUrl = "https://backup.platform.example";
    public String mUrl = "";
    public String apiV2Url;
    public String apiV1Url;
    public static boolean fallbackActive = false;
    //刷新次数
    public static int refreshCount = 0;

    public static ApiConfig getInstance() {
        //使用单例模式  //保证当前对象只创建一次
        if (instance == null) {
            instance = new ApiConfig();
            //重新赋值
            instance.resetHosts();
        }
        return instance;
    }

    public ApiConfig() {
        this.apiV2Url = this.mainUrl + "/api/mobile/v2/";
        this.apiV1Url = this.mainUrl + "/api/mobile/v1/";
    }

    //设置自定义地址
    public void setCustomHost(String urlApi) {
        if (!TextUtils.isEmpty(urlApi) && !TextUtils.isEmpty(urlApi.replace("{{$appkey9}}", ""))) {
            this.setHost(urlApi);  //设置域名
            this.mUrl = urlApi;
        }
    }

    //设置接口地址
    public void setHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            this.apiV2Url = host + "/api/mobile/v2/";
            this.apiV1Url = host + "/api/mobile/v1/";
            this.mainUrl = host;
            this.fallbackUrl = host;
        }
    }

    //初始化
    public void resetHosts() {
        //默认地址
        this.mainUrl = "https://main.platform.example";
        this.fallbackUrl = "https://backup.platform.example";
        if (!TextUtils.isEmpty(this.mUrl)) {
            // A stored custom host overrides both defaults, so switching to the fallback after a
            // reset still targets the custom host.
            this.fallbackUrl = this.mainUrl = this.mUrl;
        }
        this.apiV2Url = this.mainUrl + "/api/mobile/v2/";
        this.apiV1Url = this.mainUrl + "/api/mobile/v1/";
    }

    //设置备用地址
    public void useFallbackHost() {
        fallbackActive = true;
        this.apiV1Url = this.fallbackUrl + "/api/mobile/v1/";
        this.apiV2Url = this.fallbackUrl + "/api/mobile/v2/";
    }

    public static Boolean isFallbackActive() {
        return fallbackActive;
    }
}
