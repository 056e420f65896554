/*
 * Drives PlaceSearchActivity against the harness server. Typed text must list place rows, and
 * choosing a row must finish with RESULT_OK and the place's Location and description. A text with
 * no match must show a no-result message, and a missing key or no network must show a snackbar.
 * Delete and back are checked too. Each test calls search() first, which builds a fresh activity
 * and stores it and its list in fields for the asserts.
 */
package com.example.yelomerchantappp.placeapi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yelomerchantappp.AppHarness;
import com.example.yelomerchantappp.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PlaceSearchActivityTest extends AppHarness {
    /**
     * Set by search(), so every test must call it before using activity or list.
     */
    private PlaceSearchActivity activity;
    private RecyclerView list;

    private void search(String text) {
        activity = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        list = activity.findViewById(R.id.rvSearchList);
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
    }

    private long placeCalls() {
        // Counts only Places requests the server recorded (paths starting with place/), so
        // merchant API calls made by launchWithToken don't affect the count.
        return server.requests.stream().filter(path -> path.startsWith("place/")).count();
    }

    @Test
    public void typedTextListsPlacesAndTheChosenOneIsReturned() throws Exception {
        launchWithToken("admin-token");
        search("mari");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        // No Places request may go out within the first 700 ms of looper time after typing, so
        // this fails if the search fires sooner.
        assertEquals(0, placeCalls());
        waitFor(() -> list.getChildCount() == 2);
        // The row at index 1 must be Marina Beach, and clicking it must return that place's
        // coordinates and full description.
        View row = list.getChildAt(1);
        assertEquals("Marina Beach", ((TextView) row.findViewById(R.id.tvMainText)).getText().toString());

        row.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The Location comes back as a parcelable extra keyed by its class name, and the
        // description comes back under "data1".
        Location location = result.getParcelableExtra(Location.class.getName());
        assertEquals(13.05, location.getLat(), 1e-9);
        assertEquals(80.2824, location.getLng(), 1e-9);
        assertEquals("Marina Beach, Chennai, Tamil Nadu, India", result.getStringExtra("data1"));
    }

    @Test
    public void noMatchShowsNoResultWithTheText() throws Exception {
        launchWithToken("admin-token");
        search("zzq");
        TextView noResult = activity.findViewById(R.id.tvNoSearchResults);
        waitFor(() -> noResult.isShown());
        assertEquals("No result found for zzq", noResult.getText().toString());
    }

    @Test
    public void searchWithoutAKeyIsDenied() throws Exception {
        // Unlike the other tests, this one skips launchWithToken, and the search is expected to
        // end in the "Invalid google map api" snackbar.
        search("mari");
        waitFor(() -> snackbarText(activity) != null);
        assertEquals("Invalid google map api", snackbarText(activity));
    }

    @Test
    public void withoutInternetNothingIsSent() throws Exception {
        launchWithToken("admin-token");
        // A null active network makes the activity see no connection, so the not-connected
        // snackbar must show and no Places request may be recorded.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("mari");
        waitFor(() -> snackbarText(activity) != null);
        assertEquals(activity.getString(R.string.not_connected_to_internet_text), snackbarText(activity));
        assertEquals(0, placeCalls());
    }

    @Test
    public void deleteClearsTheListTheSameTextSearchesAgainAndBackCancels() throws Exception {
        launchWithToken("admin-token");
        search("india");
        waitFor(() -> list.getChildCount() == 3);
        activity.findViewById(R.id.ivDelete).performClick();
        shadowOf(getMainLooper()).idle();
        // Delete must empty both the adapter and the search field.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
        ((EditText) activity.findViewById(R.id.etSearch)).setText("india");
        waitFor(() -> list.getChildCount() == 3);

        activity.findViewById(R.id.llBack).performClick();
        // Back must finish with RESULT_CANCELED, so the caller receives no Location.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
