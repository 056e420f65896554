/*
 * Base for Robolectric tests. Before each test it wipes Paper storage, resets the static caches
 * that a new process starts with, and starts a fresh StandInServer, which it stops afterwards. Its
 * helpers drive the main looper until asynchronous replies land. Tests can then wait for server
 * requests, saved logins, started activities or Snackbar text.
 */
package com.example.yelomerchantappp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.yelomerchantappp.Utils.TextUtil;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.splash.activity.SplashActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.paperdb.Paper;
import standin.StandInServer;

/**
 * Each test starts with empty storage and its own stand-in server that the app is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected StandInServer server;

    @Before
    public void startFresh() throws Exception {
        // Both the named book and the default book are destroyed, so no login or config from an
        // earlier test survives.
        Paper.book("com.clicks_iraq.merchant").destroy();
        Paper.book().destroy();
        // Storage is now empty, but CommonData and TextUtil still hold static copies; without this
        // reset a test would see the previous test's login.
        restartProcess();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a new process has: CommonData's and TextUtil's static caches at their start values. */
    protected static void restartProcess() throws Exception {
        for (String name : new String[]{"appMode", "loginData", "marketingParams", "deviceToken", "languageCode"}) {
            Field field = CommonData.class.getDeclaredField(name);
            field.setAccessible(true);
            // languageCode goes back to "en" and the other four fields go back to null.
            field.set(null, name.equals("languageCode") ? "en" : null);
        }
        TextUtil.clearLanguageStrings();
        TextUtil.clearTerminology();
    }

    /** Runs the main looper, its clock too, until the condition holds; 10 s of that at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each 20 ms round advances the paused main looper, delivering queued Retrofit callbacks,
        // and also sleeps in real time so network threads can progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // This fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the app's launch screen with an access token; returns once the login is saved. */
    protected SplashActivity launchWithToken(String accessToken) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra(SplashActivity.EXTRA_ACCESS_TOKEN, accessToken)).setup().get();
        // It waits for both the request and a non-zero user type, since a request arriving does
        // not mean its reply has been stored.
        waitFor(() -> server.requests.contains("access_token_login") && CommonData.getLoginResponseData().getUserType() != 0);
        return splash;
    }

    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The peek only checks; get consumes the intent, so the next call sees the following one.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no Snackbar is showing, which lets waitFor poll for one.
        return text == null ? null : text.getText().toString();
    }
}
