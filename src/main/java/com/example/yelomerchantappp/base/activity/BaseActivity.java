/*
 * Base class for the app's screens, giving each one getStrings, which sends every string lookup
 * through TextUtil's server overrides.
 */
package com.example.yelomerchantappp.base.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.example.yelomerchantappp.Utils.TextUtil;

public class BaseActivity extends AppCompatActivity {

    /**
     * The saved language string of that resource's name, else the bundled one.
     */
    public String getStrings(int resId) {
        return TextUtil.getString(this, resId);
    }
}
