/*
 * Lazily created singleton, guarded by a lock, that holds one Retrofit instance whose base URL is
 * the API address plus a trailing slash.
 */
package com.velvevex.common.network;

import com.velvevex.constants.AppConfig;

import retrofit2.Retrofit;

public class BaseRetrofitClient {
    private static BaseRetrofitClient instance;
    /**
     * Retrofit rejects a base URL that does not end in a slash, which is why the separator is
     * appended.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConfig.URL + "/").build();

    public static synchronized BaseRetrofitClient getInstance() {
        if (instance == null) {
            instance = new BaseRetrofitClient();
        }
        return instance;
    }

    public Retrofit getDefaultRetrofit() {
        return retrofit;
    }
}
