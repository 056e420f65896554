/*
 * Immutable pair of UTM values. The constants give the source and medium that an install without
 * referral data gets, and StartApp prints the stored pair.
 */
package com.example.yelomerchantappp.splash.model.marketingModel;

/**
 * Where the install came from; a referral link's channel and feature replace the defaults.
 */
public class MarketingParams {
    public static final String UTM_SOURCE = "android_app";
    public static final String UTM_MEDIUM = "organic";
    public final String utmSource;
    public final String utmMedium;

    public MarketingParams(String utmSource, String utmMedium) {
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
    }
}
