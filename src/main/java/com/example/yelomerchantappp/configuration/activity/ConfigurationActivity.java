/*
 * Shows a store's configuration screen with two switches: one for whether the store is open or
 * closed, and one for the veg/non-veg filter. Each switch sends its new value to the server as
 * soon as it flips. onCreate runs init, which binds views, labels and click handlers, and then
 * getParameters. getParameters seeds both switches from the MarketplaceSfData passed in the intent
 * and only then attaches the change listeners, so the seeding sends no requests. While a request
 * is pending, the progress bar is visible, clicks are ignored and back does not finish. On failure
 * the switch is flipped back with its listener detached.
 */
package com.example.yelomerchantappp.configuration.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.yelomerchantappp.R;
import com.example.yelomerchantappp.Utils.ApiUtil;
import com.example.yelomerchantappp.Utils.TextUtil;
import com.example.yelomerchantappp.Utils.Utils;
import com.example.yelomerchantappp.base.activity.BaseActivity;
import com.example.yelomerchantappp.database.CommonData;
import com.example.yelomerchantappp.model.BaseModel;
import com.example.yelomerchantappp.profile.activity.marketplaceSfDetail.MarketplaceSfData;
import com.example.yelomerchantappp.retrofit2.APIError;
import com.example.yelomerchantappp.retrofit2.CommonParams;
import com.example.yelomerchantappp.retrofit2.ResponseResolver;
import com.example.yelomerchantappp.retrofit2.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlVegNonVeg;
	private TextView tvHeader, tv_resturant_status, tv_resturant_details, tvVegNonVegFilter, tvVegNonvegDetail;
	private TextView tvOr, tvYeloUrl, tvContinueToEditStore;
	private ImageView ivBack;
	private ProgressBar pbProgressBar;
	private MarketplaceSfData data;
	private boolean status;
	/**
	 * Set by any store status flip and by a successful filter save. onBackPressed reads it to
	 * return RESULT_OK with action IS_CLOSED.
	 */
	private boolean isStatusChanged = false;
	/**
	 * Starts at -1. It is incremented when the store is seeded as closed and on every store status
	 * change that the listener sees.
	 */
	private int count = -1;
	private Switch swStoreStatus, switchVegNonvegFilter;
	private LinearLayout linksLL;
	/**
	 * Intent key under which the caller passes a whole serializable MarketplaceSfData, read in
	 * getParameters.
	 */
	public static final String EXTRA_IS_CLOSED = "EXTRA_IS_CLOSED";

	@Override
	public void onBackPressed() {
		// The result is recorded even when finish is skipped below, so a later back press still
		// returns it.
		if (isStatusChanged) {
			Intent intent = new Intent();
			intent.setAction("IS_CLOSED");
			setResult(RESULT_OK, intent);
		}
		// A visible progress bar means a switch request is still pending, so back is swallowed
		// until its callback hides the bar.
		if (!pbProgressBar.isShown()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuration);
		// init must run first because getParameters sets switches that init binds.
		init();
		getParameters();
	}

	/**
	 * A checked switch means open. This runs before the listeners are attached, so it sends no
	 * request.
	 */
	private void setStoreStatusData(boolean isClosed) {
		if (isClosed) {
			swStoreStatus.setChecked(false);
			count++;
			status = false;
		} else {
			swStoreStatus.setChecked(true);
			status = true;
		}
	}

	private void init() {
		pbProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		rlVegNonVeg = findViewById(R.id.rlVegNonVeg);
		tvVegNonVegFilter = findViewById(R.id.tvVegNonVegFilter);
		tvVegNonvegDetail = findViewById(R.id.tvVegNonvegDetail);
		switchVegNonvegFilter = findViewById(R.id.switchVegNonvegFilter);
		tvOr = findViewById(R.id.tvOr);
		tvYeloUrl = findViewById(R.id.tvYeloUrl);
		linksLL = findViewById(R.id.linksLL);
		tvContinueToEditStore = findViewById(R.id.tvContinueToEditStore);
		tv_resturant_status = findViewById(R.id.tv_resturant_status);
		tv_resturant_details = findViewById(R.id.tv_resturant_details);
		tvHeader = findViewById(R.id.tvHeader);
		ivBack = findViewById(R.id.ivBack);
		swStoreStatus = findViewById(R.id.sw_store_status);
		pbProgressBar = findViewById(R.id.pbLoading);
		tvHeader.setText(getStrings(R.string.text_my_configuration));
		// getUserType is the stringified int, so parsing round-trips it. Type 2 is the same value
		// isAdmin tests.
		if (Integer.parseInt(CommonData.getUserType()) == 2) {
			linksLL.setVisibility(View.VISIBLE);
		} else {
			linksLL.setVisibility(View.GONE);
		}
		tvHeader.setText(TextUtil.getString(this, R.string.text_my_configuration));
		setActionBar();
		setClickListener();
		setData();
	}

	private void getParameters() {
		// Without this extra, data stays null and the switches keep their layout defaults, but the
		// listeners below are still attached.
		if (getIntent().hasExtra(EXTRA_IS_CLOSED)) {
			data = (MarketplaceSfData) getIntent().getSerializableExtra(EXTRA_IS_CLOSED);
			setStoreStatusData(data.getIsClosed());
			switchVegNonvegFilter.setChecked(data.getIsVegFilterActive());
			// The filter row's visibility comes from the login data, not from the store data
			// passed in.
			if (CommonData.getLoginResponseData().getEnableVegNonVegFilter()) {
				rlVegNonVeg.setVisibility(View.VISIBLE);
			} else {
				rlVegNonVeg.setVisibility(View.GONE);
			}
		}
		// Attached last so that the setChecked calls above do not trigger requests.
		switchChangeListener();
	}

	private void setData() {
		// The detail text ends with the configured merchant terminology, not a fixed word.
		tvVegNonvegDetail.setText(getStrings(R.string.text_enable_toggle_to_show_veg) + " " + CommonData.getLoginResponseData().getTerminology().getMERCHANT());
		tvVegNonVegFilter.setText(getStrings(R.string.text_veg_nonveg_status));
		tv_resturant_status.setText(TextUtil.getTerminology().getMERCHANT() + TextUtil.getString(this, R.string.empty_space) + TextUtil.getString(this, R.string.status_label));
		tv_resturant_details.setText(TextUtil.getString(this, R.string.text_show) + TextUtil.getString(this, R.string.empty_space) + TextUtil.getTerminology().getMERCHANT() + TextUtil.getString(this, R.string.empty_space) + TextUtil.getString(this, R.string.text_availability_to) + TextUtil.getString(this, R.string.empty_space) + TextUtil.getTerminology().getCUSTOMER());
		tvOr.setText(getString(R.string.text_or));
		tvContinueToEditStore.setText(changeClickTextColor());
		tvYeloUrl.setText(changeYeloUrlTextColor());
	}

	private void setActionBar() {
		ivBack.setVisibility(View.VISIBLE);
		tvHeader.setVisibility(View.VISIBLE);
	}

	private void setClickListener() {
		ivBack.setOnClickListener(this);
		tvContinueToEditStore.setOnClickListener(this);
		// The store switch also reaches onClick, but onClick has no case for it; its request comes
		// only from the checked-change listener.
		swStoreStatus.setOnClickListener(this);
	}

	private void setProgressBarVisible() {
		pbProgressBar.setVisibility(View.VISIBLE);
		// Tints the indeterminate spinner white while it is shown.
		pbProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
	}

	private void setProgressBarInvisible() {
		pbProgressBar.setVisibility(View.GONE);
		pbProgressBar.setIndeterminate(false);
	}

	private void switchChangeListener() {
		swStoreStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Any setChecked call lands here, except the revert in the failure callback.
				count++;
				isStatusChanged = true;
				setProgressBarVisible();
				// checked means open (is_closed = 0)
				if (swStoreStatus.isChecked()) {
					apiHitForStoreStatusChange(0);
				} else {
					apiHitForStoreStatusChange(1);
				}
			}
		});
		switchVegNonvegFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isStatusChanged is set only when the filter save succeeds, unlike the store
				// switch, which sets it before the request.
				setProgressBarVisible();
				apiHitToConfigureSettings();
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Clicks are dropped while a request is pending.
		if (!pbProgressBar.isShown()) {
			switch (v.getId()) {
				case R.id.ivBack:
					onBackPressed();
					break;

				case R.id.tvContinueToEditStore:
					// A stored, non-empty domain is used as the host; otherwise a fixed admin host
					// is used. In both cases the access token goes in the query string.
					if (CommonData.getLoginResponseData().getDsDomainName() != null && !TextUtil.isEmpty(CommonData.getLoginResponseData().getDsDomainName().toString())) {
						startActivity(Utils.openLink("https://" + CommonData.getLoginResponseData().getDsDomainName() + "/en/?access_token=" + CommonData.getAccessToken()));
					} else {
						startActivity(Utils.openLink("https://admin.merchant-portal.example/en/?access_token=" + CommonData.getAccessToken()));
					}
					break;
			}
		}
	}


	/**
	 * The parameter shadows the status field. It is sent as is_closed, where 1 means closed and 0
	 * means open.
	 */
	private void apiHitForStoreStatusChange(int status) {
		CommonParams.Builder builder = ApiUtil.getBuilder(true);
		builder.add("is_closed", status);
		RestClient.getApiInterface(this).getConfiguration(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(this, false, true) {
			@Override
			public void success(BaseModel restaurantStatusChangeModel) {
				setProgressBarInvisible();
			}

			@Override
			public void failure(APIError error) {
				Utils.snackBar(ConfigurationActivity.this, error.getMessage());
				// revert the switch to its previous state without sending the revert
				swStoreStatus.setOnCheckedChangeListener(null);
				// Inverts the current state. With the listener detached, this sends no request and
				// count is not incremented.
				if (swStoreStatus.isChecked()) {
					swStoreStatus.setChecked(false);
				} else {
					swStoreStatus.setChecked(true);
				}
				switchChangeListener();
				setProgressBarInvisible();
			}
		});
	}

	/**
	 * Underlines the leading call-to-action and colours it with the accent colour. For example, if
	 * clickTitle has 10 characters, both spans cover indices 0 to 10. The space that starts
	 * remainingTitle sits at index 10 and stays plain.
	 */
	private Spannable changeClickTextColor() {
		String clickTitle = getStrings(R.string.text_click_here);
		String remainingTitle = " " + getStrings(R.string.text_to_continue_editing_your_store);
		String totalString = clickTitle + remainingTitle;
		Spannable spannable = new SpannableString(totalString);
		spannable.setSpan(new UnderlineSpan(), 0, clickTitle.length(), 0);
		spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 0, clickTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Only the fixed address in the middle is coloured. If initialTitle with its trailing space is
	 * 9 characters, the 34-character address spans indices 9 to 43.
	 */
	private Spannable changeYeloUrlTextColor() {
		String initialTitle = getStrings(R.string.text_login_to) + " ";
		String mainTitle = "admin.storefront.example/en/signup";
		String postTitle = " " + getStrings(R.string.text_to_edit_configuration);
		String totalString = initialTitle + mainTitle + postTitle;
		Spannable spannable = new SpannableString(totalString);
		spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), initialTitle.length(), initialTitle.length() + mainTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private void apiHitToConfigureSettings() {
		// The filter state is encoded as 1 or 0.
		int isVegFilterActive = switchVegNonvegFilter.isChecked() ? 1 : 0;
		JSONObject settings = new JSONObject();
		try {
			// put(String, int) throws only for a null name, so the catch covers just that case.
			settings.put("is_veg_filter_active", isVegFilterActive);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonParams.Builder builder = ApiUtil.getBuilder(true);
		// The settings object is sent nested under a single "settings" parameter.
		builder.add("settings", settings);
		RestClient.getApiInterface(this).configureSetting(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(this, true, true) {
			@Override
			public void success(BaseModel baseModel) {
				setProgressBarInvisible();
				// Marks a change so that back returns RESULT_OK to the caller.
				isStatusChanged = true;
			}

			@Override
			public void failure(APIError error) {
				// revert the filter switch to what the server still holds, without sending the revert
				switchVegNonvegFilter.setOnCheckedChangeListener(null);
				switchVegNonvegFilter.setChecked(!switchVegNonvegFilter.isChecked());
				switchChangeListener();
				setProgressBarInvisible();
			}
		});
	}
}
