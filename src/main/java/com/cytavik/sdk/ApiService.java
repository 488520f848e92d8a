package com.cytavik.sdk;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Declaring the Retrofit instance in the interface makes it an implicit public static final
 * constant, so every caller shares this one builder result and its base URL. The system property
 * cytavik.api.url, when set, replaces that base URL.
 */
public interface ApiService {
    Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("cytavik.api.url", "https://www.app-config.example/api/")).build();


    /**
     * The package name is sent as a path segment, so callers pass it Base64-encoded rather than
     * raw.
     */
    @GET("v1/public/apps/{packageName}/configs/")
    Call<ResponseBody> getAppConfig(@Path("packageName") String packageBase64);

    @FormUrlEncoded
    @POST("v1/public/apps/")
    Call<Void> registerInstall(@Field("developerId") String developerID,
                                      @Field("packageName") String packageName,
                                      @Field("isTesting") int isTesting);
}
