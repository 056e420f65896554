/*
 * Gson target for the autocomplete reply; status is the service's text code, and predictions
 * supplies the rows of PlaceSearchAdapter.
 */
package com.example.yelomerchantappp.placeapi;

import java.util.ArrayList;

/**
 * Places autocomplete reply.
 */
public class AutoComplete {
    private String status;
    private ArrayList<Predictions> predictions;

    public String getStatus() {
        return status;
    }

    public ArrayList<Predictions> getPredictions() {
        return predictions;
    }
}
