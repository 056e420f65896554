/*
 * Stand-in for the Branch referral SDK: the attribution service can't be reached here. A session
 * reads the link itself: its "~" query parameters (~channel, ~feature, ~campaign) become the
 * referring params; without a link they are an empty object.
 */
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();
    private JSONObject latestReferringParams = new JSONObject();

    public static Branch getInstance() {
        return INSTANCE;
    }

    /**
     * Reads only the link's own "~" query parameters and calls the listener at once with a null
     * error, unlike Branch, which resolves the link through its service.
     */
    public void initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                if (name.startsWith("~")) {
                    try {
                        params.put(name, data.getQueryParameter(name));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        latestReferringParams = params;
        listener.onInitFinished(params, null);
    }

    public void reInitSession(Activity activity, BranchReferralInitListener listener) {
        initSession(listener, activity.getIntent().getData(), activity);
    }

    public JSONObject getLatestReferringParams() {
        return latestReferringParams;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
