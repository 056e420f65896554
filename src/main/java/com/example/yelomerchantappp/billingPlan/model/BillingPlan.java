/*
 * Screen for billing plans, opened from the plan-expired dialog when an admin presses OK; here it
 * only inflates its layout.
 */
package com.example.yelomerchantappp.billingPlan.model;

import android.os.Bundle;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.base.activity.BaseActivity;

public class BillingPlan extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_plan);
    }
}
