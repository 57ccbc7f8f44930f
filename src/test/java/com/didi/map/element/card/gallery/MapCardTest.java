package com.didi.map.element.card.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.station.view.confirm.EnglishTextView;
import com.didi.map.element.draw.R;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.scene.PicsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The departure gallery card: its pictures and texts, its buttons, and each picture's loading row. */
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

    @Test
    public void theGalleryShowsTheCardAndReportsItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DepartureLiveGalleryView gallery = new DepartureLiveGalleryView(activity);
        List<String> heard = new ArrayList<>();
        gallery.setLiveGalleryControlCallback(new LiveGalleryControlCallback() {
            public void livePicClosed() { heard.add("closed"); }
            public void livePicSwitched(int position, String poi) { heard.add("switched " + poi); }
            public void livePicClicked(int position, String poi) { heard.add("clicked " + poi); }
            public void livePicConfirmBtnClicked() { heard.add("confirm"); }
        });
        PickupGuidePicCard card = new PickupGuidePicCard();
        card.title = new ContentAndColor();
        card.title.content = "Live view";
        card.title.contentColor = "";
        card.hint_text = new ContentAndColor();
        card.hint_text.content = "Walk to the gate";
        card.hint_text.contentColor = "#FF0000FF";
        for (String id : new String[] {"p1", "p2"}) {
            PicsInfo pic = new PicsInfo();
            pic.uri = "https://pics.example/" + id + ".jpg";
            pic.poiId = id;
            card.pics.add(pic);
        }
        gallery.updateViewAndData(card, new MapFlowSceneParam(), new HashMap<String, RpcPoi>());

        TextView title = gallery.findViewById(R.id.departure_live_gallery_title_tv);
        TextView hint = gallery.findViewById(R.id.departure_live_gallery_tips_tv);
        assertEquals("Live view", title.getText().toString());
        assertEquals(activity.getColor(R.color.departure_live_gallery_title_text_color), title.getCurrentTextColor());
        assertEquals("Walk to the gate", hint.getText().toString());
        assertEquals(0xFF0000FF, hint.getCurrentTextColor());
        RecyclerView pictures = gallery.findViewById(R.id.departure_live_gallery_recyclerview);
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertEquals("p2", gallery.getPosPoi(1));

        gallery.findViewById(R.id.departure_live_gallery_confirm_button).performClick();
        gallery.findViewById(R.id.departure_live_gallery_close_image).performClick();
        assertEquals(List.of("confirm", "closed"), heard);
    }

    @Test
    public void aStationAddressThatFitsShowsItsTagOnTheSameLineInTheTagsColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnglishTextView view = new EnglishTextView(activity, null);
        view.setContent(new SpannableString("Gate 1"));
        view.setShowTag(true);
        view.setTagContent("Exit");
        view.setTagTextColor("#FF0000");

        activity.setContentView(view);
        view.update();
        ShadowLooper.idleMainLooper();

        TextView tag = view.findViewById(R.id.tv_one_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("Exit", tag.getText().toString());
        assertEquals(Color.RED, tag.getCurrentTextColor());
        assertEquals(View.GONE, view.findViewById(R.id.tv_two_line).getVisibility());
        assertEquals("Gate 1", ((TextView) view.findViewById(R.id.tv_one_line)).getText().toString());
    }
}
