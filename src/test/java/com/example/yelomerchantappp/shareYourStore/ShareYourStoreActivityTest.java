/*
 * Checks ShareYourStoreActivity when it is opened with an ACCESS_TOKEN extra. It must log in with
 * that token and record onboarding step 6, with page "catalogue", on the server's merchant. Its
 * website, share and dashboard cards must start the matching intents. Back must open
 * SignUpActivity in a new, cleared task, and a token the server doesn't know must clear the stored
 * login.
 */
package com.example.yelomerchantappp.shareYourStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.example.yelomerchantappp.AppHarness;
import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.home.activity.HomeActivity;
import com.example.yelomerchantappp.signUp.activity.SignUpActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareYourStoreActivityTest extends AppHarness {

    /**
     * The token is passed only as the ACCESS_TOKEN intent extra, and no login is stored beforehand
     * unless the test makes one.
     */
    private ShareYourStoreActivity open(String accessToken) {
        return Robolectric.buildActivity(ShareYourStoreActivity.class, new Intent().putExtra("ACCESS_TOKEN", accessToken)).setup().get();
    }

    @Test
    public void loginRecordsStepSixAndTheCardsOpenWebsiteShareAndDashboard() throws Exception {
        ShareYourStoreActivity activity = open("admin-token");
        JsonObject merchant = server.merchant("admin-token");
        // Waits for both the step sent to the server and the stored login, since both arrive after
        // setup returns.
        waitFor(() -> merchant.has("step") && CommonData.getLoginResponseData() != null);
        assertEquals(6, merchant.get("step").getAsInt());
        assertEquals("catalogue", merchant.getAsJsonObject("stepJson").get("page").getAsString());
        assertEquals("admin-token", CommonData.getAccessToken());

        activity.findViewById(R.id.cvWebsite).performClick();
        // The website URL carries the web token and vendor id from the login data, not the
        // "admin-token" passed in.
        assertEquals("https://admin-store.example/en/?access_token_web=web-21&vendor_id_web=521", nextStarted(activity).getDataString());
        activity.findViewById(R.id.cvShare).performClick();
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Visit my store: https://admin-store.example", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.cvOpenDashboard).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void backOpensSignUpInACleanTask() throws Exception {
        ShareYourStoreActivity activity = open("admin-token");
        activity.onBackPressed();
        Intent signUp = nextStarted(activity);
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signUp.getFlags());
    }

    @Test
    public void unknownTokenClearsTheStoredLogin() throws Exception {
        // A login is stored first with another token, so the test can see it cleared once the
        // unknown token fails.
        launchWithToken("merchant-token");
        open("expired-token");
        waitFor(() -> CommonData.getLoginResponseData() == null);
    }
}
