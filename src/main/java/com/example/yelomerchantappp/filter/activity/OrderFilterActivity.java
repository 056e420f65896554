/*
 * Screen exposing a public static merchant list, which outlives any single instance of the
 * activity.
 */
package com.example.yelomerchantappp.filter.activity;

import com.example.yelomerchantappp.base.activity.BaseActivity;

public class OrderFilterActivity extends BaseActivity {
    /**
     * Merchants listed for the order filter; dropped with the login.
     */
    public static Object merchantListData;
}
