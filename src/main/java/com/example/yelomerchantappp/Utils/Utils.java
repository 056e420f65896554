/*
 * Stateless helpers for screens. The only one with app logic is the plan-expired dialog, which
 * reads the user's role from CommonData when OK is pressed rather than when the dialog opens. The
 * rest wrap Android calls for links, Snackbars, click listeners, text input, the soft keyboard and
 * connectivity.
 */
package com.example.yelomerchantappp.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.Utils.dialog.SingleBtnDialog;
import com.example.yelomerchantappp.billingPlan.model.BillingPlan;
import com.example.yelomerchantappp.database.CommonData;
import com.google.android.material.snackbar.Snackbar;

public class Utils {

    /**
     * OK takes an admin to the billing plans; anyone else is signed out.
     */
    public static void openPlanExpiredDialog(final Activity activity) {
        // SingleBtnDialog makes the dialog non-cancelable, so OK is the only way out and one of
        // the two branches below always runs.
        SingleBtnDialog.with(activity).setMessage(TextUtil.getString(activity, R.string.alert_plan_expired)).setOptionPositive(TextUtil.getString(activity, R.string.text_ok)).setCallback(new SingleBtnDialog.OnActionPerformed() {
            @Override
            public void positive() {
                // The non-admin branch only clears stored data and starts no screen itself.
                if (CommonData.isAdmin())
                    activity.startActivity(new Intent(activity, BillingPlan.class));
                else
                    CommonData.clearData();
            }
        }).show();
    }

    public static Intent openLink(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static void snackBar(Activity activity, String message) {
        // Anchoring on the activity's root content view lets this work with any layout.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * One listener is set on every view given; with no views nothing happens.
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views)
            view.setOnClickListener(listener);
    }

    /**
     * Trims surrounding whitespace, so input of only spaces gives an empty string.
     */
    public static String get(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static void showSoftKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns false both when there is no active network and when one exists but is not connected.
     */
    public static boolean internetCheck(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
