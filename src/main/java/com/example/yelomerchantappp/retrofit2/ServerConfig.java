/*
 * Picks the merchant API base URL by app mode and lets a JVM system property replace either URL
 * outright. A replacement must end in a slash for Retrofit to accept it.
 */
package com.example.yelomerchantappp.retrofit2;

/**
 * Server hosts by app mode. The system properties app.server and app.server.google point a run
 * at another server, such as the stand-in on this machine.
 */
public class ServerConfig {
    public enum AppMode {
        LIVE, BETA, DEV
    }

    public static AppMode getDefaultAppMode() {
        return AppMode.LIVE;
    }

    static String getBaseUrl() {
        String url;
        // DEV, like any mode without its own case, takes the default branch.
        switch (getDefaultAppMode()) {
            case LIVE:
                url = "https://api.storefront.example/";
                break;
            case BETA:
                url = "https://beta-api.storefront.example/";
                break;
            default:
                url = "https://dev-api.storefront.example/";
        }
        // The property wins whenever it is set, whatever the mode.
        return System.getProperty("app.server", url);
    }

    static String getGoogleBaseUrl() {
        return System.getProperty("app.server.google", "https://maps.googleapis.com/maps/api/");
    }
}
