/*
 * Retrofit declarations for the merchant API. Every call posts form fields from a CommonParams map
 * to a path relative to the base URL. Each returns the BaseModel envelope, whose data the caller
 * converts.
 */
package com.example.yelomerchantappp.retrofit2;

import com.example.yelomerchantappp.model.BaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The merchant API.
 */
public interface ApiInterface {
    @FormUrlEncoded
    @POST("select_language")
    Call<BaseModel> selectLanguage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("access_token_login")
    Call<BaseModel> accessTokenLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("fetch_app_config")
    Call<BaseModel> fetchAppConfig(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("change_store_status")
    Call<BaseModel> getConfiguration(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("configure_setting")
    Call<BaseModel> configureSetting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("update_step")
    Call<BaseModel> updatingStep(@FieldMap Map<String, String> map);
}
