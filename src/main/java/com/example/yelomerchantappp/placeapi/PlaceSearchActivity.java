/*
 * Lets the user type an address, looks it up through the Google Places API via RestClient, and
 * returns the chosen place to the calling activity. Each text change goes through
 * afterTextChanged, which schedules searchRunnable on searchHandler; the runnable stores the query
 * in lastSearch and calls onSearchUpdate. Autocomplete results reach the list through
 * onListRefreshed, which also sets the separator and delete button. A tapped prediction comes back
 * through onAddressSelected to getPlaceDetails, which fetches the place geometry and finishes with
 * RESULT_OK. Both requests take their key from addGoogleKey and first pass the connectivity check.
 */
package com.example.yelomerchantappp.placeapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.Utils.Utils;
import com.example.yelomerchantappp.base.activity.BaseActivity;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.login.model.loginResponseModel.LoginData;
import com.example.yelomerchantappp.retrofit2.CommonParams;
import com.example.yelomerchantappp.retrofit2.RestClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceSearchActivity extends BaseActivity implements PlaceSearchAdapter.OnItemListener, TextWatcher, View.OnClickListener {
    public final static int REQUEST_CODE_LOCATION = 1001;
    /**
     * Debounce delay in milliseconds: with text "abc" typed, the request is sent 800 ms later
     * unless another keystroke cancels and reposts it first.
     */
    int SEARCH_INTERVAL = 800;
    private LinearLayout llSearch;
    private RecyclerView rvSearchList;
    private ArrayList<Predictions> predictionList;
    private PlaceSearchAdapter placeSearchAdapter;
    private Handler searchHandler;
    private Runnable searchRunnable;
    private AppCompatEditText etSearch;
    private LinearLayout llAddressListParent;
    private AppCompatImageView ivPoweredBy;
    /**
     * Starts empty, so the first query of three or more characters never equals it and is always
     * scheduled.
     */
    private String lastSearch = "";
    private View vLogoSeperator;
    private AppCompatImageButton ivDelete;
    private RelativeLayout rlNoSearchResult;
    private TextView tvNoSearchResults;
    private LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_search);
        initViews();
    }

    private void initViews() {
        // The adapter gets this list object, but onListRefreshed later replaces the field with
        // each new result list rather than filling this one.
        predictionList = new ArrayList<Predictions>();
        rvSearchList = findViewById(R.id.rvSearchList);
        etSearch = findViewById(R.id.etSearch);
        ivDelete = findViewById(R.id.ivDelete);
        ivPoweredBy = findViewById(R.id.ivPoweredBy);
        ivPoweredBy.setVisibility(View.GONE);
        llSearch = findViewById(R.id.llSearch);
        rlNoSearchResult = findViewById(R.id.rlNoSearchResult);
        tvNoSearchResults = findViewById(R.id.tvNoSearchResults);
        vLogoSeperator = findViewById(R.id.vLogoSeperator);
        llAddressListParent = findViewById(R.id.llAddressListParent);

        vLogoSeperator.setVisibility(View.GONE);
        rvSearchList.setVisibility(View.VISIBLE);
        rlNoSearchResult.setVisibility(View.GONE);
        // llSearch acts as the busy indicator: it is made VISIBLE when a request starts and
        // INVISIBLE when its callback runs; INVISIBLE keeps its space in the layout.
        llSearch.setVisibility(View.INVISIBLE);

        etSearch.addTextChangedListener(this);

        Utils.setOnClickListener(this, ivDelete, findViewById(R.id.llBack));

        placeSearchAdapter = new PlaceSearchAdapter(this, predictionList);
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        rvSearchList.setAdapter(placeSearchAdapter);

        // Debounced search, posted from afterTextChanged
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                lastSearch = Utils.get(etSearch);
                onSearchUpdate(lastSearch);
            }
        };
        // Created on the main thread, so the posted searchRunnable runs on the UI thread and may
        // touch views directly.
        searchHandler = new Handler();

        etSearch.requestFocus();
        Utils.showSoftKeyboard(this);
        llBack = findViewById(R.id.llBack);
        setClickListener();
        setString();
    }

    private void setClickListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        // Drops any search still waiting out SEARCH_INTERVAL, so no request is sent after the user
        // has backed out.
        searchHandler.removeCallbacks(searchRunnable);
        Utils.hideSoftKeyboard(this, etSearch);
        super.onBackPressed();

    }

    private void setString() {
        etSearch.setHint(R.string.search_hint);
    }

    @Override
    public void onAddressSelected(Predictions data) {
        getPlaceDetails(data);
    }

    private void onSearchUpdate(String search) {
        // When offline this shows a snackbar and returns before any view or request changes,
        // leaving the current list as it is.
        if (isInternetAndMapKeyNotAvailable())
            return;

        CommonParams.Builder builder = new CommonParams.Builder();
        // Radius is in metres for the Places API, so 25000 means 25 km; the channel value is sent
        // unchanged with every request.
        builder.add("input", search).add("radius", 25000).add("channel", "com.sample_store.app");
        // If no login data is saved, no key parameter is added at all.
        addGoogleKey(builder);
        // Resets the result panel before the call, so a "no result" panel from an earlier query is
        // hidden while the new one loads.
        llSearch.setVisibility(View.VISIBLE);
        rvSearchList.setVisibility(View.VISIBLE);
        llAddressListParent.setVisibility(View.VISIBLE);
        rlNoSearchResult.setVisibility(View.GONE);
        vLogoSeperator.setVisibility(View.GONE);
        RestClient.getGoogleApiInterface(this).getAddressFromGooglePlaceApi(builder.build().getMap()).enqueue(new Callback<AutoComplete>() {
            @Override
            public void onResponse(Call<AutoComplete> call, Response<AutoComplete> response) {
                // Runs for every HTTP response, so the busy indicator is hidden even when the body
                // is null and nothing else changes.
                llSearch.setVisibility(View.INVISIBLE);
                try {
                    if (response.body() != null) {
                        final AutoComplete placeSearch = response.body();
                        if (placeSearch.getStatus().equalsIgnoreCase("OK")) {
                            // An OK status with no predictions leaves the previous list on screen.
                            if (placeSearch.getPredictions() != null && !placeSearch.getPredictions().isEmpty()) {
                                onListRefreshed(placeSearch.getPredictions());
                            }
                        } else if (placeSearch.getStatus().equalsIgnoreCase("ZERO_RESULTS")) {

                            rvSearchList.setVisibility(View.GONE);
                            llAddressListParent.setVisibility(View.GONE);
                            rlNoSearchResult.setVisibility(View.VISIBLE);
                            // The message is the no_result_found string, a space, then the query
                            // that was sent.
                            tvNoSearchResults.setText(getStrings(R.string.no_result_found) + " " + search);
                            onListRefreshed(null);

                        } else if (placeSearch.getStatus().equalsIgnoreCase("REQUEST_DENIED")) {
                            Utils.snackBar(PlaceSearchActivity.this, "Invalid google map api");

                        } else {
                            Utils.snackBar(PlaceSearchActivity.this, placeSearch.getStatus());
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<AutoComplete> call, Throwable t) {
                llSearch.setVisibility(View.INVISIBLE);
                // A network failure hides the list, shows the throwable's message and clears the
                // data.
                rvSearchList.setVisibility(View.GONE);
                Utils.snackBar(PlaceSearchActivity.this, t.getMessage());
                onListRefreshed(null);
            }
        });
    }

    /**
     * Shows the separator and delete button only for a non-empty list; null or empty hides both.
     * The adapter is built in initViews, so the refresh branch is the usual path.
     */
    private void onListRefreshed(ArrayList<Predictions> predictionList) {
        this.predictionList = predictionList;
        vLogoSeperator.setVisibility((predictionList != null && !predictionList.isEmpty()) ? View.VISIBLE : View.GONE);
        ivDelete.setVisibility((predictionList == null || predictionList.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        if (placeSearchAdapter == null) {
            placeSearchAdapter = new PlaceSearchAdapter(this, predictionList);
            rvSearchList.setAdapter(placeSearchAdapter);
        } else
            placeSearchAdapter.refreshAdapterDataSet(predictionList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each keystroke cancels any pending search. Text longer than 2 characters schedules a new
     * one, unless it equals the last sent query ignoring case. Text of 1 or 2 characters keeps the
     * current list; empty text clears it and forgets the last query.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Cancelling first means only the last keystroke within SEARCH_INTERVAL leads to a
        // request, e.g. typing "abc" then "abcd" 300 ms later sends just "abcd".
        searchHandler.removeCallbacks(searchRunnable);
        if (s.toString().length() > 2) {
            if (!lastSearch.equalsIgnoreCase(Utils.get(etSearch)))
                if (searchHandler != null && searchRunnable != null)
                    searchHandler.postDelayed(searchRunnable, SEARCH_INTERVAL);
        } else if (s.toString().isEmpty()) {
            lastSearch = "";
            onListRefreshed(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDelete:
                onDeleteSearch();
                break;
            case R.id.llBack:
                onBackPressed();
                break;
        }
    }

    private void onDeleteSearch() {
        vLogoSeperator.setVisibility(View.GONE);
        // Setting empty text fires afterTextChanged, which also resets lastSearch so the same
        // query can be searched again.
        etSearch.setText("");
        onListRefreshed(null);
    }

    /**
     * Returns true after showing a snackbar when there is no connection; the callers use true to
     * skip their request.
     */
    private boolean isInternetAndMapKeyNotAvailable() {

        if (!Utils.internetCheck(this)) {
            Utils.snackBar(this, getStrings(R.string.not_connected_to_internet_text));
            return true;
        }

        return false;
    }

    private void getPlaceDetails(Predictions data) {
        if (isInternetAndMapKeyNotAvailable())
            return;

        // Hides the keyboard 200 ms later on a fresh main-thread handler; this post is not
        // cancelled by onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.hideSoftKeyboard(PlaceSearchActivity.this, etSearch);
            }
        }, 200);

        CommonParams.Builder builder = new CommonParams.Builder();
        // Asking only for the geometry field keeps the details response to the location needed for
        // the result.
        builder.add("placeid", data.getPlaceID()).add("fields", "geometry").add("channel", "com.sample_store.app");
        addGoogleKey(builder);
        llSearch.setVisibility(View.VISIBLE);
        RestClient.getGoogleApiInterface(this).getPlaceDetailsFromPlaceID(builder.build().getMap()).enqueue(new Callback<PlaceDetails>() {
            @Override
            public void onResponse(Call<PlaceDetails> call, Response<PlaceDetails> response) {
                llSearch.setVisibility(View.INVISIBLE);
                try {
                    if (response.body() != null) {
                        final PlaceDetails placeDetails = response.body();
                        if (placeDetails.getStatus().equals("OK")) {
                            Location latLng = placeDetails.getResult().getGeometry().getLocation();
                            Bundle bundle = new Bundle();
                            String address = data.getStructuredFormatting().getSecondaryText();

                            // Builds a display address: empty secondary text falls back to the
                            // main text, and secondary text lacking the main text gets it
                            // prefixed, e.g. "Central Park" with "New York, NY" gives "Central
                            // Park, New York, NY".
                            if (address == null || address.isEmpty())
                                address = data.getStructuredFormatting().getMainText();
                            else if (!address.contains(data.getStructuredFormatting().getMainText()))
                                address = data.getStructuredFormatting().getMainText() + ", " + address;

                            // The caller must read the location under the Location class name key
                            // and the address under "data1".
                            bundle.putParcelable(Location.class.getName(), latLng);
                            bundle.putString("data1", address);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Utils.snackBar(PlaceSearchActivity.this, placeDetails.getStatus());
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<PlaceDetails> call, Throwable t) {
                llSearch.setVisibility(View.INVISIBLE);
                // On failure the busy indicator goes and the list is cleared, but the activity
                // stays open so the user can pick again.
                onListRefreshed(null);
            }
        });
    }

    /**
     * Three outcomes: no saved login data adds no key, login data without an Android key uses the
     * google_maps_key1 string resource, otherwise the key from login data is used.
     */
    private void addGoogleKey(CommonParams.Builder builder) {
        LoginData loginData = CommonData.getLoginResponseData();
        if (loginData == null)
            return;

        if (loginData.getAndroidGoogleApiKey() == null)
            builder.add("key", getStrings(R.string.google_maps_key1));
        else
            builder.add("key", loginData.getAndroidGoogleApiKey());

    }
}
