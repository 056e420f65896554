/*
 * A driver rather than an assertion test. It resolves the launcher activity from the package
 * manager and starts it with the optional token and link. It waits until the app either starts
 * another screen or shows a dialog, then prints which. Last, it prints the stored user type and
 * the marketing params.
 */
package com.example.yelomerchantappp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.yelomerchantappp.database.CommonData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its launcher icon does, against the stand-in server, and prints the screens
 * it reaches. -Dtoken=ACCESS_TOKEN and -Dlink=REFERRAL_LINK are passed in the launch intent.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (System.getProperty("token") != null)
            launch.putExtra("ACCESS_TOKEN", System.getProperty("token"));
        if (System.getProperty("link") != null)
            launch.setData(Uri.parse(System.getProperty("link")));
        // The class comes from the launch intent's component, so this follows whichever activity
        // the manifest marks as launcher.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // Whichever comes first ends the wait; the dialog is checked first below, so when both
        // exist the dialog is what gets printed.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null)
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        else
            System.out.println("Screen: " + shadowOf(screen).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
        System.out.println("Stored login: " + (CommonData.getLoginResponseData() == null ? "none" : "user type " + CommonData.getUserType()));
        System.out.println("Marketing params: " + CommonData.getMarketingParams().utmSource + " / " + CommonData.getMarketingParams().utmMedium);
    }
}
