/*
 * Stores a new login through CommonData, then drops TextUtil's cached terminology so that stale
 * names from the previous login are not shown.
 */
package com.example.yelomerchantappp.Utils;

import android.app.Activity;

import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.login.model.loginResponseModel.LoginData;

public class UserUtil {
    /**
     * Saves the login; the terminology is read again from it.
     */
    public static void onLogin(Activity activity, LoginData loginData) {
        CommonData.saveLoginResponseData(loginData);
        TextUtil.clearTerminology();
    }
}
