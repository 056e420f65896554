/*
 * Retrofit callback base that screens subclass with success and failure. Every outcome ends in
 * exactly one of the two. They run on the thread Retrofit delivers callbacks on, which RestClient
 * sets to the main thread.
 */
package com.example.yelomerchantappp.retrofit2;

import android.app.Activity;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.Utils.TextUtil;
import com.example.yelomerchantappp.model.BaseModel;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a merchant API reply into success (status 200) or failure with the server's message; a
 * socket time-out fails with the socket_timeout_connection string.
 */
public abstract class ResponseResolver<T extends BaseModel> implements Callback<T> {
    private final Activity activity;

    public ResponseResolver(Activity activity, boolean showLoading, boolean showError) {
        this.activity = activity;
    }

    public abstract void success(T t);

    public abstract void failure(APIError error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A non-2xx HTTP reply has no parsed body here, so the HTTP reason phrase becomes the
        // message.
        if (body == null) {
            failure(new APIError(response.message()));
        } else if (body.getStatus() == 200) {
            success(body);
        } else {
            failure(new APIError(body.getMessage()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            failure(new APIError(TextUtil.getString(activity, R.string.socket_timeout_connection)));
        } else {
            // A throwable without a message yields the text "null".
            failure(new APIError(String.valueOf(t.getMessage())));
        }
    }
}
