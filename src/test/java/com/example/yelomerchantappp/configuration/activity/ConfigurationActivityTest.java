/*
 * Robolectric tests of the store settings screen. Each test logs in with a token the test server
 * knows, then opens the screen with a MarketplaceSfData parsed from JSON. The tests check switch
 * states and the server's stored state. They also check the result reported on back and which
 * sections each account sees. admin-token and merchant-token select accounts that the screen shows
 * differently.
 */
package com.example.yelomerchantappp.configuration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.example.yelomerchantappp.AppHarness;
import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.profile.activity.marketplaceSfDetail.MarketplaceSfData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfigurationActivityTest extends AppHarness {

    private ConfigurationActivity open(String accessToken, String store) throws InterruptedException {
        launchWithToken(accessToken);
        // Login runs first so that stored session data exists when the screen is created; the
        // store state goes in the EXTRA_IS_CLOSED extra.
        return Robolectric.buildActivity(ConfigurationActivity.class, new Intent().putExtra(ConfigurationActivity.EXTRA_IS_CLOSED,
                new Gson().fromJson(store, MarketplaceSfData.class))).setup().get();
    }

    @Test
    public void closingTheStoreIsSentAndBackReturnsOk() throws Exception {
        ConfigurationActivity activity = open("admin-token", "{\"isClosed\":false,\"isVegFilterActive\":true}");
        Switch store = activity.findViewById(R.id.sw_store_status);
        // isClosed false shows the switch checked, so the switch reads as "open".
        assertTrue(store.isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switchVegNonvegFilter)).isChecked());

        store.performClick();
        // This checks the server's own record rather than the UI, so the request must have reached
        // it with the new state.
        waitFor(() -> server.merchant("admin-token").get("isClosed").getAsBoolean());
        // Waiting for the spinner to hide ensures back is pressed only after the reply has been
        // handled.
        waitFor(() -> !activity.findViewById(R.id.pbLoading).isShown());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedStatusChangeShowsSnackbarAndRevertsWithoutResending() throws Exception {
        ConfigurationActivity activity = open("admin-token", "{\"isClosed\":true}");
        Switch store = activity.findViewById(R.id.sw_store_status);
        assertFalse(store.isChecked());
        // Swapping the token on the stored login makes the next call fail as an expired session.
        CommonData.getLoginResponseData().setAccessToken("expired-token");

        store.performClick();
        waitFor(() -> snackbarText(activity) != null);
        assertEquals("Session expired. Please log in again.", snackbarText(activity));
        assertFalse(store.isChecked());
        // The pause gives any repeat request time to arrive before exactly one change_store_status
        // call is counted, showing that reverting the switch sends nothing more.
        Thread.sleep(300);
        assertEquals(1, server.requests.stream().filter("change_store_status"::equals).count());
    }

    @Test
    public void vegFilterSendsOneThenZero() throws Exception {
        ConfigurationActivity activity = open("admin-token", "{\"isVegFilterActive\":false}");
        View veg = activity.findViewById(R.id.switchVegNonvegFilter);
        veg.performClick();
        // The server stores this flag as 1 or 0, not as true or false.
        waitFor(() -> server.merchant("admin-token").getAsJsonObject("settings").get("is_veg_filter_active").getAsInt() == 1);
        waitFor(() -> !activity.findViewById(R.id.pbLoading).isShown());
        veg.performClick();
        waitFor(() -> server.merchant("admin-token").getAsJsonObject("settings").get("is_veg_filter_active").getAsInt() == 0);
    }

    @Test
    public void adminLinkOpensTheStoreDomainWithTheToken() throws Exception {
        ConfigurationActivity activity = open("admin-token", "{}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linksLL).getVisibility());
        activity.findViewById(R.id.tvContinueToEditStore).performClick();
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is the store domain with the language path and the session token as
        // access_token.
        assertEquals("https://admin-store.example/en/?access_token=admin-token", link.getDataString());

        activity.onBackPressed();
        // With no setting changed, back reports RESULT_CANCELED, unlike the first test.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void merchantSeesNeitherLinksNorTheVegFilter() throws Exception {
        ConfigurationActivity activity = open("merchant-token", "{}");
        // GONE rather than INVISIBLE, so the hidden sections take no space in the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.linksLL).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlVegNonVeg).getVisibility());
    }
}
