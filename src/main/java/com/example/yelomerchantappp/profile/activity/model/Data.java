/*
 * Holds the languageJson map of the reply, which is null when that key is absent.
 */
package com.example.yelomerchantappp.profile.activity.model;

import java.util.Map;

/**
 * Reply to selectLanguage.
 */
public class Data {
    private Map<String, String> languageJson;

    public Map<String, String> getLanguageJson() {
        return languageJson;
    }
}
