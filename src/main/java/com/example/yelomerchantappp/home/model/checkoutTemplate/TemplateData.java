/*
 * Empty class with no fields or behaviour of its own.
 */
package com.example.yelomerchantappp.home.model.checkoutTemplate;

public class TemplateData {
}
