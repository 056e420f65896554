/*
 * Checks that CommonData's stored login, role flags, currency, started URL, marketing params and
 * device token all read back the same after restartProcess. It then checks that clearData removes
 * only the login response data, while the device token, marketing params, language strings and
 * language stay. A second test checks that getLanguageCode keeps returning the last code when the
 * stored code is empty.
 */
package com.example.yelomerchantappp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.yelomerchantappp.AppHarness;
import com.example.yelomerchantappp.splash.model.marketingModel.MarketingParams;

import org.junit.Test;

import io.paperdb.Paper;

public class CommonDataTest extends AppHarness {

    @Test
    public void savedStateSurvivesARestartAndClearDataDropsOnlyTheLogin() throws Exception {
        launchWithToken("admin-token");
        CommonData.saveMarketingParams(new MarketingParams("mail", "newsletter"));
        // Read before the restart so the later asserts can show that the same device token
        // survives both the restart and clearData.
        String deviceToken = CommonData.readDeviceToken();
        restartProcess();

        assertEquals("admin-token", CommonData.getAccessToken());
        assertTrue(CommonData.isAdmin());
        assertFalse(CommonData.isManager());
        assertFalse(CommonData.isMerchant());
        assertEquals("$", CommonData.getCurrency());
        assertEquals("https://admin.storefront.example/en/get-started/app?access_token=admin-token", CommonData.getStartedUrl());
        assertEquals("mail", CommonData.getMarketingParams().utmSource);
        assertEquals(deviceToken, CommonData.readDeviceToken());

        CommonData.clearData();
        restartProcess();
        assertNull(CommonData.getLoginResponseData());
        assertEquals(deviceToken, CommonData.readDeviceToken());
        assertEquals("newsletter", CommonData.getMarketingParams().utmMedium);
        assertNotNull(CommonData.getLanguageStrings());
        assertEquals("en", CommonData.getLanguage());
    }

    @Test
    public void languageCodeKeepsTheLastCodeWhenNoneIsStored() {
        assertEquals("en", CommonData.getLanguageCode());
        CommonData.setLanguageCode("es");
        assertEquals("es", CommonData.getLanguage());
        // Writes an empty string under the language-code key directly through Paper, without
        // setLanguageCode, so the next read finds no stored code and must fall back to the earlier
        // "es".
        Paper.book("com.clicks_iraq.merchant").write("PAPER_DP_LANGUAGE_CODE", "");
        assertEquals("es", CommonData.getLanguageCode());
    }
}
