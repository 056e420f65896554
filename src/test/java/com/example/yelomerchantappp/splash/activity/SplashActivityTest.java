/*
 * Runs SplashActivity through its launch paths. With nothing stored it opens LoginActivity after
 * about three seconds, even if the push token fetch fails. With an access token extra it logs in
 * and opens HomeActivity, unless an expired plan or inactive subscription shows a dialog, and a
 * failed login clears data and opens LoginActivity. It also checks that app config is skipped for
 * the en-rIN locale, that a chosen language's strings are used only once the server accepts the
 * code, and that referral link parameters become the marketing params.
 */
package com.example.yelomerchantappp.splash.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.yelomerchantappp.AppHarness;
import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.Utils.TextUtil;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.home.activity.HomeActivity;
import com.example.yelomerchantappp.login.activity.LoginActivity;
import com.example.yelomerchantappp.splash.model.marketingModel.MarketingParams;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppHarness {
    /**
     * The Robolectric application, used to resolve the expected string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withNothingStoredOpensLoginAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2.9 s of looper time nothing may have started, and 0.2 s later (3.1 s in all)
        // LoginActivity must start, so the delay falls between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A device token must be stored even on the path without a login.
        assertNotNull(CommonData.readDeviceToken());
    }

    @Test
    public void failedPushTokenFetchStillOpensLogin() {
        // getInstance returns one shared FirebaseMessaging, so the failure is cleared in finally
        // to keep it from reaching later tests.
        FirebaseMessaging.getInstance().failTokenFetch(new IOException("SERVICE_NOT_AVAILABLE"));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            FirebaseMessaging.getInstance().failTokenFetch(null);
        }
    }

    @Test
    public void tokenLoginOpensHomeWithThePushPayload() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()
                .putExtra(SplashActivity.EXTRA_ACCESS_TOKEN, "admin-token")
                .putExtra("EXTRA_PUSH_DATA", "{\"order_id\":7}")).setup().get();
        Intent home = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The push payload extra must reach HomeActivity unchanged.
        assertEquals("{\"order_id\":7}", home.getStringExtra("EXTRA_PUSH_DATA"));
        assertTrue(CommonData.isAdmin());
        assertEquals("admin-token", CommonData.getAccessToken());
        // Under the default locale this path requests fetch_app_config, and the next test shows
        // that en-rIN skips it.
        assertTrue(server.requests.contains("fetch_app_config"));
    }

    @Test
    public void appConfigIsNotFetchedInIndia() throws Exception {
        RuntimeEnvironment.setQualifiers("en-rIN");
        launchWithToken("admin-token");
        assertFalse(server.requests.contains("fetch_app_config"));
    }

    @Test
    public void expiredPlanShowsTheDialogUntilPaid() throws Exception {
        SplashActivity splash = launchWithToken("manager-token");
        // manager-token is not marked paid on the server, so the plan-expired dialog must show and
        // nothing may start.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.alert_plan_expired), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // After setPaid the login no longer reports an expired plan, so a second launch goes
        // straight to HomeActivity.
        server.setPaid("manager-token");
        splash = launchWithToken("manager-token");
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void inactiveMerchantSubscriptionSignsOutOnOk() throws Exception {
        launchWithToken("merchant-token");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.alert_merchant_expired_subscription), shadowOf(dialog).getMessage());
        // The login stays stored while the dialog is up, and only pressing OK signs out.
        assertNotNull(CommonData.getLoginResponseData());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(CommonData.getLoginResponseData());
    }

    @Test
    public void failedLoginClearsDataAndOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()
                .putExtra(SplashActivity.EXTRA_ACCESS_TOKEN, "expired-token")).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNull(CommonData.getLoginResponseData());
    }

    @Test
    public void chosenLanguageStringsAreUsedOnceTheServerAccepts() throws Exception {
        CommonData.saveLanguage("es");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting on the code also waits for the server's reply to the language request to be
        // handled.
        waitFor(() -> CommonData.getLanguageCode().equals("es"));
        assertEquals("Aceptar", TextUtil.getString(context, R.string.text_ok));
        // search_hint must still equal the app's own resource, so keys missing from the server
        // strings fall back to it.
        assertEquals(context.getString(R.string.search_hint), TextUtil.getString(context, R.string.search_hint));

        CommonData.saveLanguage("xx");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One request per launch, so the second one is the "xx" request, and idling lets its
        // rejection be handled before the assert that "es" is kept.
        waitFor(() -> server.requests.size() == 2);
        shadowOf(getMainLooper()).idle();
        assertEquals("es", CommonData.getLanguageCode());
    }

    @Test
    public void referralLinkSetsMarketingParamsAndNoLinkKeepsDefaults() {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.example/r?~channel=facebook&~feature=referral&~campaign=spring"))).setup();
        assertEquals("facebook", CommonData.getMarketingParams().utmSource);
        assertEquals("referral", CommonData.getMarketingParams().utmMedium);

        // A launch without a link must reset the params to the MarketingParams defaults rather
        // than keep facebook and referral.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MarketingParams.UTM_SOURCE, CommonData.getMarketingParams().utmSource);
        assertEquals(MarketingParams.UTM_MEDIUM, CommonData.getMarketingParams().utmMedium);
    }
}
