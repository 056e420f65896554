/*
 * Every merchant API reply is parsed into this envelope first. The data field stays an untyped
 * JsonElement until toResponseModel converts it to the class that each call expects.
 */
package com.example.yelomerchantappp.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The merchant API's reply envelope: status, message and the call's own data.
 */
public class BaseModel {
    private int status;
    private String message;
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A new Gson is built on each call; data that is absent or JSON null gives null rather than an
     * error.
     */
    public <T> T toResponseModel(Class<T> type) {
        return new Gson().fromJson(data, type);
    }
}
