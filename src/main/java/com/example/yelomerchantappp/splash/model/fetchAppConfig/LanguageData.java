/*
 * Holds the languageStrings map from the app config reply, which is null when that key is absent.
 */
package com.example.yelomerchantappp.splash.model.fetchAppConfig;

import java.util.Map;

/**
 * Reply to fetchAppConfig.
 */
public class LanguageData {
    private Map<String, String> languageStrings;

    public Map<String, String> getLanguageStrings() {
        return languageStrings;
    }
}
