/*
 * Retrofit declaration for a form-encoded POST where the caller supplies the target URL and every
 * form field as a map.
 */
package com.velvevex.common.network;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PostRequest {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMap(@Url String url, @FieldMap Map<String, String> fields);
}
