/*
 * Declares the HTTP calls that Retrofit turns into requests. The generic ones take the target URL
 * per call and return the raw response body as a String, wrapped in an Observable or, for uploads,
 * a Call.
 */
package com.zallefen.fastin.network;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ServiceAPI {

    /**
     * Each map entry becomes a form field; Retrofit picks this overload over the RequestBody one
     * by argument type.
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Observable<String> post(@Url String url, @Body RequestBody body);

    @POST
    Call<String>  upload(@Url String url, @Body RequestBody body);

    @PUT
    Observable<String> put(@Url String url, @Body RequestBody body);

    /**
     * The URL fills the path template unescaped (encoded = true), so slashes and query strings
     * pass through and it resolves against the base URL.
     */
    @HTTP(method = "DELETE", path = "{url}")
    Observable<String> delete(@Path(value = "url",encoded = true) String url);

    @GET
    Observable<String> get(@Url String url);

    @PUT
    @Multipart
    @POST("qinglong/shop/picture/approve/repair/v2")
    Observable<String> postVisitsInfoone(@FieldMap @Url HashMap<String, Object> params);

    @POST("qinglong/shop/picture/approve/v2")
    @Multipart
    Observable<String> postVisitsInfo(@FieldMap @Part HashMap<String, Object> params);


    @POST
    @Multipart
    Observable<String> sendContribute(@Url String url, @PartMap Map<String, RequestBody> params);
}
