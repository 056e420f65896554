/*
 * Retrofit GET calls to the Places web service. The query map supplies every query parameter, and
 * Gson parses the JSON into AutoComplete or PlaceDetails.
 */
package com.example.yelomerchantappp.retrofit2;

import com.example.yelomerchantappp.placeapi.AutoComplete;
import com.example.yelomerchantappp.placeapi.PlaceDetails;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Google Places web service.
 */
public interface GoogleApiInterface {
    @GET("place/autocomplete/json")
    Call<AutoComplete> getAddressFromGooglePlaceApi(@QueryMap Map<String, String> map);

    @GET("place/details/json")
    Call<PlaceDetails> getPlaceDetailsFromPlaceID(@QueryMap Map<String, String> map);
}
