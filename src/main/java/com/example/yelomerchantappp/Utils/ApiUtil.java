/*
 * Builds the base parameter set for merchant API calls from the session values CommonData holds.
 * Callers add their own fields to the returned builder and then call build(). Every call carries
 * the token and marketplace id; the user's own id is added only when asked for.
 */
package com.example.yelomerchantappp.Utils;

import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.retrofit2.CommonParams;

public class ApiUtil {

    /**
     * The signed-in session's parameters: access token and marketplace user id.
     */
    public static CommonParams.Builder getBuilder() {
        return getBuilder(false);
    }

    /**
     * As getBuilder(), with the user's own id when the call acts on the user's store.
     */
    public static CommonParams.Builder getBuilder(boolean isUserIdRequired) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("access_token", CommonData.getAccessToken())
                .add("marketplace_user_id", CommonData.getMarketplaceUserId());
        // With false, only the two session keys are present, so the server sees no user_id field
        // at all.
        if (isUserIdRequired)
            builder.add("user_id", CommonData.getUserId());
        return builder;
    }
}
