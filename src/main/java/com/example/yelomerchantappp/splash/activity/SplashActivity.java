/*
 * Decides where the app goes at launch. onCreate puts any access token from the launching intent
 * into stored login data, asks Firebase for the messaging token, and starts language and
 * app-config requests. When the token task completes, performLoginAction either checks the stored
 * token with the server or opens the login screen after a delay. A successful token login stores
 * login and language data, then shows a subscription dialog, shows the plan-expired dialog, or
 * opens HomeActivity with any push payload received at launch. Branch session callbacks separately
 * store a marketing source and medium taken from the referring link.
 */
package com.example.yelomerchantappp.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.Utils.ApiUtil;
import com.example.yelomerchantappp.Utils.DeviceUtil;
import com.example.yelomerchantappp.Utils.TextUtil;
import com.example.yelomerchantappp.Utils.UserUtil;
import com.example.yelomerchantappp.Utils.Utils;
import com.example.yelomerchantappp.Utils.dialog.SingleBtnDialog;
import com.example.yelomerchantappp.base.activity.BaseActivity;
import com.example.yelomerchantappp.billingPlan.model.BillingPlan;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.home.activity.HomeActivity;
import com.example.yelomerchantappp.login.activity.LoginActivity;
import com.example.yelomerchantappp.login.model.loginResponseModel.LoginData;
import com.example.yelomerchantappp.model.BaseModel;
import com.example.yelomerchantappp.plugin.Log;
import com.example.yelomerchantappp.profile.activity.model.Data;
import com.example.yelomerchantappp.retrofit2.APIError;
import com.example.yelomerchantappp.retrofit2.CommonParams;
import com.example.yelomerchantappp.retrofit2.ResponseResolver;
import com.example.yelomerchantappp.retrofit2.RestClient;
import com.example.yelomerchantappp.splash.model.fetchAppConfig.LanguageData;
import com.example.yelomerchantappp.splash.model.marketingModel.MarketingParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity
{
    /**
     * Milliseconds that openLoginScreen waits before leaving the splash; the token-login path to
     * HomeActivity does not use it.
     */
    private static final int SPLASH_TIME_DELAY = 3000;
    /**
     * Intent extra key that setData reads a launch-time access token from.
     */
    public static final String EXTRA_ACCESS_TOKEN = "ACCESS_TOKEN";
    private String code;
    private String accessToken;
    private boolean isDemoApp = true;
    /**
     * Parsed from the EXTRA_PUSH_DATA extra in onCreate. It stays null when the extra is absent or
     * not valid JSON, and is passed on to HomeActivity as a string.
     */
    private JSONObject pushJsonData;

    @Override
    protected void onStart() {
        super.onStart();
        Branch.getInstance();
        // Starts the Branch session on every start with the intent's data URI, or null when there
        // is no intent. branchReferralInitListener receives the referring parameters.
        Branch.getInstance().initSession(branchReferralInitListener, getIntent() ==null?null:getIntent().getData(), this);
        Log.e("======", Branch.getInstance().getLatestReferringParams().toString());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one rather than the
        // original launch intent.
        this.setIntent(intent);
        Branch.getInstance().reInitSession(this, branchReferralInitListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs before getDeviceToken so that stored login data already holds any token from the
        // intent when performLoginAction reads it.
        setData();
        getDeviceToken();
        code = CommonData.getLanguage();
        // The language request is sent only when a language was saved earlier. The code field also
        // supplies the value that the request's callback saves.
        if (code != null)
            apiHitForSettingLanguage();
        String  countryCode = getCountryNameCode();

        // getCountry returns the locale's region code, so the config fetch is skipped only for
        // India ("IN", in any case). An empty region code still fetches.
        if(!countryCode.equalsIgnoreCase("In"))
            fetchAppConfig();


        try {
            pushJsonData = getPushData();
        }catch (JSONException e){
            pushJsonData = null;
        }
        if(pushJsonData !=null)
            Log.e("=====", pushJsonData.toString());
    }

    private void setData()
    {
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_ACCESS_TOKEN)){
            accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
            // An empty LoginData is created when none is stored, so the token has an object to go
            // into. It is saved even when the extra's value is null, and performLoginAction then
            // finds data without a token and opens the login screen.
            if (CommonData.getLoginResponseData() == null){
                LoginData loginData = new LoginData();
                CommonData.saveLoginResponseData(loginData);
            }
            if(accessToken!=null)
                CommonData.getLoginResponseData().setAccessToken(accessToken);
        }
    }

    private JSONObject getPushData() throws JSONException {
        // Returns null when the extra is absent; a present but malformed value throws
        // JSONException to the caller.
        if(getIntent().hasExtra("EXTRA_PUSH_DATA")){
            String data = getIntent().getStringExtra("EXTRA_PUSH_DATA");
            return new JSONObject(data);
        } else {
            return null;
        }
    }

    /**
     * Login routing starts only after the FCM token task completes. If it fails, no token is saved
     * and routing goes on without one.
     */
    private void getDeviceToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>()
                {
                    @Override
                    public void onComplete(Task<String> task)
                    {
                        if (!task.isSuccessful()) {
                            performLoginAction();
                            return;
                        }
                        CommonData.saveDeviceToken(task.getResult());
                        performLoginAction();
                    }
                });
    }

    /**
     * Token login runs only when stored login data exists and its access token is non-null. An
     * empty-string token still counts as present. Every other case opens the login screen.
     */
    private void performLoginAction(){
        LoginData loginData = CommonData.getLoginResponseData();
        if(loginData !=null){
            if(loginData.getAccessToken() !=null) {
                accessTokenLogin();
            } else {
                openLoginScreen();
            }
        } else {
            openLoginScreen();
        }
    }
    private void openLoginScreen(){
        // The Handler is bound to the looper of the thread that calls this. After the 3000 ms
        // delay it opens LoginActivity, and finish removes the splash from the back stack.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_DELAY);
    }


    private void apiHitForSettingLanguage()
    {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("language", code);
        // On failure nothing is saved, so the earlier language strings and code stay in place.
        RestClient.getApiInterface(this).selectLanguage(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(this, false, true) {
            @Override
            public void success(BaseModel baseModel) {
                Data data = baseModel.toResponseModel(Data.class);
                languageUpdate(data);
                // The language is saved only after the server accepts it.
                CommonData.saveLanguage(code);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    private void languageUpdate(Data data) {
        // Strings and code are stored before TextUtil.setLanguageStrings runs, so it runs with
        // both already in CommonData.
        CommonData.saveLanguageStrings(data.getLanguageJson());
        CommonData.setLanguageCode(code);
        TextUtil.setLanguageStrings();
    }

    private void accessTokenLogin()
    {
        String language;

        // Prefers the saved language and falls back to the stored language code when none was
        // saved.
        if(CommonData.getLanguage() == null)
            language = CommonData.getLanguageCode();
        else
            language = CommonData.getLanguage();


        CommonParams.Builder builder = new CommonParams.Builder()
                .add("access_token", CommonData.getAccessToken())
                .add("device_token", CommonData.readDeviceToken())
                .add("version", 101)
                .add("device_name", DeviceUtil.getDeviceName())
                .add("device_type", "ANDROID")
                .add("device_version", DeviceUtil.getDeviceVersion())
                .add("app_version", 101)
                .add("language", language);

        builder.add("marketplace_reference_id", "YOUR_MARKETPLACE_REFERENCE_ID");

        RestClient.getApiInterface(this).accessTokenLogin(builder.build().getMap())
                .enqueue(new ResponseResolver<BaseModel>(this, true, true)
                {
                    @Override
                    public void success(BaseModel baseModel)
                    {
                        LoginData loginData = baseModel.toResponseModel(LoginData.class);
                        UserUtil.onLogin(SplashActivity.this, loginData);
                        // Server language data replaces the stored strings only when the response
                        // carries a non-empty language; otherwise the current ones stay.
                        if(loginData.getLanguage()!=null && !loginData.getLanguage().isEmpty()) {
                            CommonData.setLanguageCode(loginData.getLanguage());
                            CommonData.saveLanguageStrings(loginData.getLanguageData());
                        }
                        // Example: user type 3 with an inactive merchant plan and subscriptions
                        // enabled gets the subscription dialog. User type 2 with an expired plan
                        // skips the expired dialog and goes home. In both dialog branches the
                        // splash stays open.
                        if(!loginData.getIsMerchantSubscriptionPlanActive() && loginData.getIsSubscriptionPlanEnabled() && loginData.getUserType()==3)
                            openMerchantSubscriptionDialog();
                        else if(loginData.getIsPlanExpired() && loginData.getUserType()!=2){
                            Utils.openPlanExpiredDialog(SplashActivity.this);
                        }else
                            transitToHomeActivity();
                    }

                    @Override
                    public void failure(APIError error)
                    {
                        // On a socket-timeout message nothing is cleared and no screen opens, so
                        // the user stays on the splash. Any other error clears stored data and
                        // opens the login screen.
                        if(!error.getMessage().equals(getStrings(R.string.socket_timeout_connection)))
                        {
                            CommonData.clearData();
                            openLoginScreen();
                        }
                    }
                });
    }

    private void openPlanExpiredDialog(String message)
    {   SingleBtnDialog.with(SplashActivity.this).setMessage(message).setOptionPositive(TextUtil.getString(SplashActivity.this, R.string.text_ok)).setCallback(new SingleBtnDialog.OnActionPerformed()
    {
        @Override
        public void positive() {
            if (CommonData.isAdmin())
            {
                Intent intent = new Intent(SplashActivity.this, BillingPlan.class);
                SplashActivity.this.startActivity(intent);
            }
            else
                CommonData.clearData();
        }
    }).show();
    }


    /**
     * Source and medium start from the MarketingParams constants. "~channel" overrides the source
     * and "~feature" overrides the medium, while "~campaign" is only logged. The result is saved
     * even when referringParams is null or error is set.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {

            try {
                String utm_source = MarketingParams.UTM_SOURCE;
                String utm_medium = MarketingParams.UTM_MEDIUM;
                if (referringParams != null) {
                    Log.e("onInitFinished", referringParams.toString());
                    if (referringParams.has("~channel")) {
                        Log.e("~channel", referringParams.getString("~channel"));
                        utm_source = referringParams.getString("~channel");
                    }
                    if (referringParams.has("~campaign")) {
                        Log.e("~campaign", referringParams.getString("~campaign"));
                    }
                    if (referringParams.has("~feature")) {
                        Log.e("~feature", referringParams.getString("~feature"));
                        utm_medium = referringParams.getString("~feature");
                    }
                }
                CommonData.saveMarketingParams(new MarketingParams(utm_source, utm_medium));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private void fetchAppConfig()
    {
        // Without stored login data no config is fetched.
        if (CommonData.getLoginResponseData() == null)
            return;
        CommonParams.Builder builder = ApiUtil.getBuilder();
        builder.add("language", CommonData.getLanguageCode());

        RestClient.getApiInterface(this).fetchAppConfig(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(this, false, false) {
            @Override
            public void success(BaseModel baseModel) {
                LanguageData languageData = baseModel.toResponseModel(LanguageData.class);
                // On success the fetched language strings overwrite the stored ones; on failure
                // nothing changes.
                CommonData.saveLanguageStrings(languageData.getLanguageStrings());
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }
    private String getCountryNameCode()
    {
        // Returns the ISO region code of the current configuration's locale, which may be empty.
        return getResources().getConfiguration().locale.getCountry();
    }

    private void transitToHomeActivity()
    {
        Intent intent = new Intent(this, HomeActivity.class);
        if(pushJsonData != null){
            // The push payload is passed on under the same key that getPushData reads, as a JSON
            // string.
            intent.putExtra("EXTRA_PUSH_DATA", pushJsonData.toString());
        }
        startActivity(intent);
        // Finishing removes the splash, so Back from HomeActivity does not return to it.
        finish();
    }

    private void openMerchantSubscriptionDialog()
    {
        SingleBtnDialog.with(this).setMessage(getStrings(R.string.alert_merchant_expired_subscription)).setOptionPositive(TextUtil.getString(SplashActivity.this, R.string.text_ok)).setCallback(new SingleBtnDialog.OnActionPerformed()
        {
            @Override
            public void positive()
            {
                // Pressing OK only clears stored data; no other screen is opened from here.
                CommonData.clearData();
            }
        }).show();
    }
}
