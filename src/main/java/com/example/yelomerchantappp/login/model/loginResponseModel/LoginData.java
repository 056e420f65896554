/*
 * Plain data holder for the signed-in session, stored whole through
 * CommonData.saveLoginResponseData. When it is read with Gson's default naming, each field takes
 * the JSON key of exactly the same spelling, so renaming a field changes what is read. Nested
 * types carry the terminology, the payment settings and the owner's customer account. Only the
 * access token can be changed after parsing.
 */
package com.example.yelomerchantappp.login.model.loginResponseModel;

import java.util.List;
import java.util.Map;

/**
 * The signed-in user as the login reply gives it. User types: 2 admin, 3 merchant, 8 manager.
 */
public class LoginData {
    /**
     * This is the only field with a setter, so the session token can be replaced on the stored
     * instance; ConfigurationActivityTest does this to make the next call fail.
     */
    private String accessToken;
    /**
     * This stays 0 when the reply lacks it, and the test harness treats non-zero as a completed
     * login.
     */
    private int userType;
    private int userId;
    private int marketplaceUserId;
    private String language;
    private Map<String, String> languageData;
    /**
     * The three flags from here are primitives, so any flag missing from the reply reads as false.
     */
    private boolean isPlanExpired;
    private boolean isSubscriptionPlanEnabled;
    private boolean isMerchantSubscriptionPlanActive;
    private boolean enableVegNonVegFilter;
    /**
     * This is null when absent; TextUtil.getTerminology caches only non-null values and so
     * re-reads on every call in that case.
     */
    private Terminology terminology;
    private List<PaymentSetting> paymentSettings;
    private String dsDomainName;
    private List<String> domainNames;
    private CustomerInfo customerInfo;
    private String androidGoogleApiKey;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getUserType() {
        return userType;
    }

    public int getUserId() {
        return userId;
    }

    public int getMarketplaceUserId() {
        return marketplaceUserId;
    }

    public String getLanguage() {
        return language;
    }

    public Map<String, String> getLanguageData() {
        return languageData;
    }

    public boolean getIsPlanExpired() {
        return isPlanExpired;
    }

    public boolean getIsSubscriptionPlanEnabled() {
        return isSubscriptionPlanEnabled;
    }

    public boolean getIsMerchantSubscriptionPlanActive() {
        return isMerchantSubscriptionPlanActive;
    }

    public boolean getEnableVegNonVegFilter() {
        return enableVegNonVegFilter;
    }

    public Terminology getTerminology() {
        return terminology;
    }

    public List<PaymentSetting> getPaymentSettings() {
        return paymentSettings;
    }

    public String getDsDomainName() {
        return dsDomainName;
    }

    public List<String> getDomainNames() {
        return domainNames;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public String getAndroidGoogleApiKey() {
        return androidGoogleApiKey;
    }

    /**
     * What the marketplace calls its merchants and customers.
     */
    public static class Terminology {
        /**
         * The upper-case field names match the upper-case JSON keys MERCHANT and CUSTOMER.
         */
        private String MERCHANT;
        private String CUSTOMER;

        public String getMERCHANT() {
            return MERCHANT;
        }

        public String getCUSTOMER() {
            return CUSTOMER;
        }
    }

    public static class PaymentSetting {
        /**
         * This is the only field read from each payment setting.
         */
        private String symbol;

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * The store owner's customer account on the store website.
     */
    public static class CustomerInfo {
        private String appAccessToken;
        private int vendorId;

        public String getAppAccessToken() {
            return appAccessToken;
        }

        public int getVendorId() {
            return vendorId;
        }
    }
}
