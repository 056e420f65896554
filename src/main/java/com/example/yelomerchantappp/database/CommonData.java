/*
 * Holds app-wide session values as static fields backed by Paper key-value storage. The device
 * token, login data, marketing params and app mode getters return the cached static if set, and
 * otherwise read it from the named book and cache it. Their setters update the cache and write
 * through to storage. Login data is the hub: the access token, user type, ids and currency all
 * dereference it, so they require a saved login. Templates, custom fields, the selected language
 * and IP data use the default book with no cache. clearData drops the login from memory and
 * storage along with some related static state.
 */
package com.example.yelomerchantappp.database;

import com.example.yelomerchantappp.Utils.TextUtil;
import com.example.yelomerchantappp.filter.activity.OrderFilterActivity;
import com.example.yelomerchantappp.home.model.checkoutTemplate.TemplateData;
import com.example.yelomerchantappp.login.model.loginResponseModel.LoginData;
import com.example.yelomerchantappp.profile.activity.marketplaceSfDetail.CustomField;
import com.example.yelomerchantappp.retrofit2.ServerConfig;
import com.example.yelomerchantappp.splash.model.marketingModel.MarketingParams;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Map;

public class CommonData {
	private static ServerConfig.AppMode appMode;
	private static String languageCode = "en";
	private static LoginData loginData;
	private static MarketingParams marketingParams;
	private static String deviceToken;

	public static void saveDeviceToken(String deviceToken) {
		CommonData.deviceToken = deviceToken;
		Paper.book("com.clicks_iraq.merchant").write("PAPER_DB_DEVICE_TOKEN", CommonData.deviceToken);
	}

	public static String readDeviceToken() {
		// If nothing was ever saved, the read yields null, and storage is read again on each call
		// until a value is saved.
		if (deviceToken == null) {
			deviceToken = Paper.book("com.clicks_iraq.merchant").read("PAPER_DB_DEVICE_TOKEN");
		}
		return deviceToken;
	}

	public static void saveLoginResponseData(LoginData loginData) {
		CommonData.loginData = loginData;
		Paper.book("com.clicks_iraq.merchant").write("PAPER_DB_LOGIN_RESPONSE_DATA_V2", loginData);
	}

	public static LoginData getLoginResponseData() {
		if (loginData == null) {
			loginData = Paper.book("com.clicks_iraq.merchant").read("PAPER_DB_LOGIN_RESPONSE_DATA_V2");
		}
		return loginData;
	}

	public static void saveMarketingParams(MarketingParams marketingParams) {
		CommonData.marketingParams = marketingParams;
		Paper.book("com.clicks_iraq.merchant").write("PAPER_DB_MARKETING_PARAMS", marketingParams);
	}

	public static MarketingParams getMarketingParams() {
		if (marketingParams == null) {
			marketingParams = Paper.book("com.clicks_iraq.merchant").read("PAPER_DB_MARKETING_PARAMS");
		}
		return marketingParams;
	}

	/**
	 * This and the derived getters below dereference the login directly, so they fail if no login
	 * has been saved.
	 */
	public static String getAccessToken() {
		return getLoginResponseData().getAccessToken();
	}

	public static boolean isAdmin() {
		// User type 2 is tested here, 8 in isManager and 3 in isMerchant. isMerchant goes through
		// the string form.
		return getLoginResponseData().getUserType() == 2;
	}

	public static boolean isManager() {
		return getLoginResponseData().getUserType() == 8;
	}

	public static String getMarketplaceUserId() {
		return String.valueOf(getLoginResponseData().getMarketplaceUserId());
	}

	public static String getUserType() {
		return String.valueOf(getLoginResponseData().getUserType());
	}

	public static String getUserId() {
		return String.valueOf(getLoginResponseData().getUserId());
	}

	public static String getCurrency() {
		// Uses the first payment setting's symbol, so the list must be non-empty.
		return String.valueOf(getLoginResponseData().getPaymentSettings().get(0).getSymbol());
	}

	public static void saveLanguageStrings(Map<String, String> languageStrings) {
		Paper.book("com.clicks_iraq.merchant").write("PAPER_DB_LANGUAGE_STRINGS", languageStrings);
		// The write comes first so that TextUtil reloads from the new stored strings.
		TextUtil.setLanguageStrings();
	}

	public static Map<String, String> getLanguageStrings() {
		return Paper.book("com.clicks_iraq.merchant").read("PAPER_DB_LANGUAGE_STRINGS");
	}

	/**
	 * Only the login entry is deleted from storage. The device token, app mode, marketing params
	 * and language code, cached or stored, remain.
	 */
	public static void clearData() {
		OrderFilterActivity.merchantListData = null;
		loginData = null;
		TextUtil.clearTerminology();
		TextUtil.clearLanguageStrings();
		Paper.book("com.clicks_iraq.merchant").delete("PAPER_DB_LOGIN_RESPONSE_DATA_V2");
	}

	public static ServerConfig.AppMode getAppMode() {
		if (appMode == null) {
			appMode = Paper.book("com.clicks_iraq.merchant").read("PAPER_DB_APP_MODE");
		}
		return appMode;
	}

	public static void setAppMode(ServerConfig.AppMode appMode) {
		CommonData.appMode = appMode;
		Paper.book("com.clicks_iraq.merchant").write("PAPER_DB_APP_MODE", appMode);
	}

	public static String getLanguageCode() {
		// Storage is read on every call. A stored non-empty code replaces the cached one;
		// otherwise the last in-memory value is returned, initially "en".
		if ((Paper.book("com.clicks_iraq.merchant").read("PAPER_DP_LANGUAGE_CODE") != null) && (!Paper.book("com.clicks_iraq.merchant").read("PAPER_DP_LANGUAGE_CODE").toString().isEmpty())) {
			languageCode = Paper.book("com.clicks_iraq.merchant").read("PAPER_DP_LANGUAGE_CODE");
		}
		return languageCode;
	}

	public static void setLanguageCode(String languageCode) {
		CommonData.languageCode = languageCode;
		// The code is written under two keys: the selected-language key in the default book and
		// the language-code key in the named book.
		saveLanguage(languageCode);
		Paper.book("com.clicks_iraq.merchant").write("PAPER_DP_LANGUAGE_CODE", languageCode);
	}

	public static void setTemplate(ArrayList<TemplateData> templateDataList) {
		// Template, custom-field, language and IP entries live in the default book, which
		// clearData does not touch.
		Paper.book().write("PAPER_DB_TEMPLATE_FIELDS", templateDataList);
	}

	public static void setAdminTemplate(ArrayList<TemplateData> templateDataList) {
		Paper.book().write("PAPER_DB_ADMIN_TEMPLATE", templateDataList);
	}

	public static ArrayList<TemplateData> getAdminTemplate() {
		return Paper.book().read("PAPER_DB_ADMIN_TEMPLATE");
	}

	public static ArrayList<TemplateData> getTemplate() {
		return Paper.book().read("PAPER_DB_TEMPLATE_FIELDS");
	}

	public static void setCustomFields(ArrayList<CustomField> customFields) {
		Paper.book().write("PAPER_DB_CUSTOME_FIELDS", customFields);
	}

	public static ArrayList<CustomField> getCustomeField() {
		return Paper.book().read("PAPER_DB_CUSTOME_FIELDS");
	}

	public static void saveLanguage(String languageId) {
		Paper.book().write("PAPER_DB_LANGUAGE_SELECTED", languageId);
	}

	public static String getLanguage() {
		// Returns null when no language has been saved.
		return Paper.book().read("PAPER_DB_LANGUAGE_SELECTED", null);

	}

	public static void saveIPData(String ipData) {
		Paper.book().write("PAPER_DB_IP_DATA", ipData);
	}

	public static String getIpData() {
		return Paper.book().read("PAPER_DB_IP_DATA", null);
	}

	public static String getStartedUrl() {
		String baseUrl;
		// The host is chosen by ServerConfig's default mode, not by the stored appMode. Any mode
		// other than LIVE or BETA falls to the third host.
		if (ServerConfig.getDefaultAppMode() == ServerConfig.AppMode.LIVE) {
			baseUrl = "https://admin.storefront.example/" + CommonData.getLanguageCode();
		} else if (ServerConfig.getDefaultAppMode() == ServerConfig.AppMode.BETA) {
			baseUrl = "https://admin2.storefront.example/" + CommonData.getLanguageCode();
		} else {
			baseUrl = "https://dev10.storefront.example/" + CommonData.getLanguageCode();
		}
		// For example, with language code "en" the path becomes /en/get-started/app followed by
		// the access token query.
		return baseUrl + "/get-started/app?access_token=" + CommonData.getAccessToken();
	}

	public static boolean isMerchant() {
		return Integer.parseInt(CommonData.getUserType()) == 3;
	}
}
