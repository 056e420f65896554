/*
 * Empty class with no fields or behaviour of its own.
 */
package com.example.yelomerchantappp.profile.activity.marketplaceSfDetail;

public class CustomField {
}
