/*
 * Gson target for one autocomplete prediction. @SerializedName maps the service's snake_case keys
 * to camelCase fields. The place id is the value a place details request takes, and the two
 * formatted texts fill one search row.
 */
package com.example.yelomerchantappp.placeapi;

import com.google.gson.annotations.SerializedName;

/**
 * One autocomplete prediction.
 */
public class Predictions {
    @SerializedName("place_id")
    private String placeID;
    @SerializedName("structured_formatting")
    private StructuredFormatting structuredFormatting;

    public String getPlaceID() {
        return placeID;
    }

    public StructuredFormatting getStructuredFormatting() {
        return structuredFormatting;
    }

    public static class StructuredFormatting {
        @SerializedName("main_text")
        private String mainText;
        @SerializedName("secondary_text")
        private String secondaryText;

        public String getMainText() {
            return mainText;
        }

        public String getSecondaryText() {
            return secondaryText;
        }
    }
}
