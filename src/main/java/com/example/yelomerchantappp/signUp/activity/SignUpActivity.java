/*
 * Sign-up screen; it inflates activity_sign_up and gets server-overridable strings through
 * BaseActivity.getStrings.
 */
package com.example.yelomerchantappp.signUp.activity;

import android.os.Bundle;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.base.activity.BaseActivity;

public class SignUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }
}
