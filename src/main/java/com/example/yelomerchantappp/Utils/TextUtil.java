/*
 * Keeps two process-wide caches fed from CommonData. The language strings map is loaded only when
 * setLanguageStrings is called. The terminology is loaded lazily on the first getTerminology. The
 * clear methods reset either cache so that the next read picks up fresh data, which is why a new
 * login clears the terminology.
 */
package com.example.yelomerchantappp.Utils;

import android.content.Context;

import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.login.model.loginResponseModel.LoginData;

import java.util.Map;

/**
 * Strings from the server's language strings, by resource name, over the bundled ones; and the
 * marketplace's terminology.
 */
public class TextUtil {
    private static Map<String, String> languageStrings;
    private static LoginData.Terminology terminology;

    public static void setLanguageStrings() {
        languageStrings = CommonData.getLanguageStrings();
    }

    public static void clearLanguageStrings() {
        languageStrings = null;
    }

    public static String getString(Context context, int resId) {
        String name = context.getResources().getResourceEntryName(resId);
        // A missing key or a null value falls back to the bundled resource; e.g. R.string.text_ok
        // is looked up under the key "text_ok".
        if (languageStrings != null && languageStrings.get(name) != null)
            return languageStrings.get(name);
        return context.getString(resId);
    }

    public static LoginData.Terminology getTerminology() {
        // Only a non-null result is kept, so a login without terminology is read again from
        // CommonData on every call.
        if (terminology == null)
            terminology = CommonData.getLoginResponseData().getTerminology();
        return terminology;
    }

    public static void clearTerminology() {
        terminology = null;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
