/*
 * Creates a new Retrofit client on every call, one for the merchant API and one for Google Places.
 * Both parse replies with Gson and deliver callbacks on the main looper. Their base URLs come from
 * ServerConfig.
 */
package com.example.yelomerchantappp.retrofit2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    public static ApiInterface getApiInterface(Context context) {
        return build(ServerConfig.getBaseUrl()).create(ApiInterface.class);
    }

    public static GoogleApiInterface getGoogleApiInterface(Context context) {
        return build(ServerConfig.getGoogleBaseUrl()).create(GoogleApiInterface.class);
    }

    /**
     * Replies are handed to the main thread, where the screens touch their views.
     */
    private static Retrofit build(String baseUrl) {
        // Retrofit rejects a base URL that does not end with a slash, including one given through
        // a system property.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
