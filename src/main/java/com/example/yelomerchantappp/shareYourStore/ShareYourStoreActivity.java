/*
 * Shows the final sign-up screen with a congratulation message and cards to visit the store
 * website, share it, or open the dashboard. onCreate binds views and click listeners, reads the
 * ACCESS_TOKEN extra and starts a token login, then reports step 6 to the server. A successful
 * login saves the login data and sets domain, which the website and share cards both need; the
 * dashboard card needs only the saved login data. Back goes to SignUpActivity in a cleared task.
 */
package com.example.yelomerchantappp.shareYourStore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.Utils.DeviceUtil;
import com.example.yelomerchantappp.Utils.TextUtil;
import com.example.yelomerchantappp.Utils.UserUtil;
import com.example.yelomerchantappp.Utils.Utils;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.home.activity.HomeActivity;
import com.example.yelomerchantappp.login.model.loginResponseModel.LoginData;
import com.example.yelomerchantappp.model.BaseModel;
import com.example.yelomerchantappp.retrofit2.APIError;
import com.example.yelomerchantappp.retrofit2.CommonParams;
import com.example.yelomerchantappp.retrofit2.ResponseResolver;
import com.example.yelomerchantappp.retrofit2.RestClient;
import com.example.yelomerchantappp.signUp.activity.SignUpActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareYourStoreActivity extends AppCompatActivity implements View.OnClickListener {
    private String accessToken;
    private TextView tvHeader;
    private CardView cvWebsite;
    private CardView cvOpenDashboard;
    private CardView cvShare;
    private TextView tvCongratulations;
    private TextView tvMessage;
    private TextView tvVisitYourtWebsite;
    private TextView tvShare;
    private TextView tvOpenDashBoard;
    private String domain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_your_store);
        init();
        setOnClickListener();
        // Must run before apiHitForUpdatingStep so accessToken is set when the step request is
        // built; without the extra it stays null and null is sent.
        getIntentData();
        apiHitForUpdatingStep();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without the extra no login is made, domain stays null, and the website and share cards
        // do nothing when tapped.
        if (intent.hasExtra("ACCESS_TOKEN")){
            accessToken = getIntent().getStringExtra("ACCESS_TOKEN");
            accessTokenLogin(accessToken);
        }

    }

    private void init() {
        tvHeader = findViewById(R.id.tvHeader);
        cvWebsite = findViewById(R.id.cvWebsite);
        cvOpenDashboard = findViewById(R.id.cvOpenDashboard);
        cvShare = findViewById(R.id.cvShare);
        tvCongratulations = findViewById(R.id.tvCongratulations);
        tvMessage = findViewById(R.id.tvMessage);
        tvVisitYourtWebsite = findViewById(R.id.tvVisitYourtWebsite);
        tvShare = findViewById(R.id.tvShare);
        tvOpenDashBoard = findViewById(R.id.tvOpenDashBoard);

        tvCongratulations.setText(TextUtil.getString(this, R.string.text_congratulations));
        tvMessage.setText(TextUtil.getString(this, R.string.text_we_have_setup_free_text));
        tvVisitYourtWebsite.setText(TextUtil.getString(this, R.string.text_visit_your_website));
        tvShare.setText(TextUtil.getString(this, R.string.text_share));
        tvOpenDashBoard.setText(TextUtil.getString(this, R.string.text_go_to_dashboard));

    }

    private void setOnClickListener() {
        cvWebsite.setOnClickListener(this);
        cvOpenDashboard.setOnClickListener(this);
        cvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                goBack();
                break;
            case R.id.cvWebsite:
                // The web URL carries the app access token and vendor id as query parameters.
                // domain is assigned only in the login success callback, so both cards wait for it.
                if (CommonData.getLoginResponseData() != null && domain != null)
                    startActivity(Utils.openLink(domain + "/en/?access_token_web=" + CommonData.getLoginResponseData().getCustomerInfo().getAppAccessToken() + "&vendor_id_web=" + CommonData.getLoginResponseData().getCustomerInfo().getVendorId()));
                break;
            // Unlike the other cards this does not wait for domain, only for saved login data.
            case R.id.cvOpenDashboard:
                if (CommonData.getLoginResponseData() != null){
                    navigateToHome();
                }
                break;
            case R.id.cvShare:
                if (CommonData.getLoginResponseData() != null && domain != null){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the share-message prefix string followed directly by the
                    // domain URL.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, TextUtil.getString( this, R.string.text_share_message_prefix) + domain);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                }
                break;

            default:
                break;

        }

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, leaving
        // SignUpActivity as the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void apiHitForUpdatingStep() {
        CommonParams.Builder builder = new CommonParams.Builder();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "catalogue");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        builder.add("access_token", accessToken);
        // Step 6 is sent with step_json {"page":"catalogue"} and the access token from the intent.
        builder.add("step", 6);
        builder.add("step_json", jsonObject);

        // Both callbacks are empty, so the result of this request never changes the screen.
        RestClient.getApiInterface(this).updatingStep(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(this, false, true) {
            @Override
            public void success(final BaseModel baseModel) {

            }

            @Override
            public void failure(final APIError error) {
            }
        });
    }

    private void accessTokenLogin(String accessToken) {

        // Both version and app_version are sent as the number 101, and device_type is always
        // "ANDROID".
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("access_token", accessToken)
                .add("device_token", CommonData.readDeviceToken())
                .add("version", 101)
                .add("device_name", DeviceUtil.getDeviceName())
                .add("device_type", "ANDROID")
                .add("device_version", DeviceUtil.getDeviceVersion())
                .add("app_version", 101)
                .add("language", CommonData.getLanguageCode());


        RestClient.getApiInterface(this).accessTokenLogin(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(this, true, true) {
            @Override
            public void success(final BaseModel baseModel) {
                final LoginData accessTokenLoginRespondModel = baseModel.toResponseModel(LoginData.class);
                // The response is saved to CommonData here, which is what lets the card click
                // checks on getLoginResponseData pass afterwards.
                UserUtil.onLogin(ShareYourStoreActivity.this, accessTokenLoginRespondModel);
                CommonData.saveLoginResponseData(accessTokenLoginRespondModel);

                domain = accessTokenLoginRespondModel.getDomainNames().get(0);
                if (!domain.contains("https://")) {
                    domain = "https://" + domain;
                }

                // Language code and strings are replaced only when the response carries a
                // non-empty language.
                if (accessTokenLoginRespondModel.getLanguage() != null && !(accessTokenLoginRespondModel.getLanguage().isEmpty())) {
                    CommonData.setLanguageCode(accessTokenLoginRespondModel.getLanguage());
                    CommonData.saveLanguageStrings(accessTokenLoginRespondModel.getLanguageData());
                }

            }

            @Override
            public void failure(final APIError error) {
                // domain is never set on this path, so the website and share cards stay inactive.
                CommonData.clearData();
            }
        });
    }
    private void navigateToHome() {

        // Starts the home screen without flags, so this activity stays below it in the back stack.
        startActivity(new Intent(this, HomeActivity.class));

    }

}
