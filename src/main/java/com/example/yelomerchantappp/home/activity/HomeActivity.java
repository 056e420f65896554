/*
 * Home screen; it inflates activity_home and inherits server-overridable string lookup from
 * BaseActivity.
 */
package com.example.yelomerchantappp.home.activity;

import android.os.Bundle;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.base.activity.BaseActivity;

public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
