/*
 * Application subclass whose onCreate runs before any activity, so Paper is initialized with the
 * application context before anything reads storage.
 */
package com.example.yelomerchantappp;

import android.app.Application;

import io.paperdb.Paper;

/**
 * Opens Paper storage before any screen reads CommonData.
 */
public class MerchantApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
    }
}
