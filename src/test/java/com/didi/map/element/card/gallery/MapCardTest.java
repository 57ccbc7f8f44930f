package com.didi.map.element.card.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.didi.map.element.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The departure gallery card: its loading row spins, then offers a retry when loading fails. */
@RunWith(RobolectricTestRunner.class)
public class MapCardTest {

    @Test
    public void aFailedLoadShowsRetryAndATapRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(activity, null);
        TextView status = view.findViewById(R.id.departure_live_gallery_loading_status_tv);
        int[] retries = {0};
        view.setRetryListener(v -> retries[0]++);

        view.showLoading();
        assertEquals(activity.getString(R.string.departure_live_gallery_loading_text), status.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.departure_live_gallery_loading_iv).getVisibility());
        view.performClick();
        assertEquals(0, retries[0]);

        view.showLoadFailed();
        assertEquals(activity.getString(R.string.departure_live_gallery_load_failed_text), status.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.departure_live_gallery_retry_iv).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.departure_live_gallery_loading_iv).getVisibility());
        assertTrue(view.performClick());
        assertEquals(1, retries[0]);

        view.stopLoading();
        assertEquals(View.GONE, view.getVisibility());
    }
}
