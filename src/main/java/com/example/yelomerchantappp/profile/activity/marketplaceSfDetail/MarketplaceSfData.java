/*
 * Store state read from JSON and passed in an Intent as Serializable; a flag absent from the JSON
 * reads as false.
 */
package com.example.yelomerchantappp.profile.activity.marketplaceSfDetail;

import java.io.Serializable;

/**
 * The store's state as the server sends it.
 */
public class MarketplaceSfData implements Serializable {
    private boolean isClosed;
    private boolean isVegFilterActive;

    public boolean getIsClosed() {
        return isClosed;
    }

    public boolean getIsVegFilterActive() {
        return isVegFilterActive;
    }
}
