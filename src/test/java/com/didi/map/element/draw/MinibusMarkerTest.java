package com.didi.map.element.draw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.didi.map.element.draw.model.MinibusAddressMarkerData;
import com.didi.map.element.draw.view.MinibusBubbleMarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The minibus station bubble: a long station name is cut, an empty note reads "near". */
@RunWith(RobolectricTestRunner.class)
public class MinibusMarkerTest {

    @Test
    public void anAddressWithArrowShowsACutNameAndTheNearNote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MinibusBubbleMarkerView view = new MinibusBubbleMarkerView(activity);
        view.setMarkerViewData(new MinibusAddressMarkerData(MinibusAddressMarkerData.Companion.getGET_ON_SIGN(),
                MinibusAddressMarkerData.NO_ICON, "Central Station North Gate 3", "",
                MinibusAddressMarkerData.ContentDisplayType.CONTENT_COLOR_ADDRESS_ARROW));

        assertEquals("Central Sta...", ((TextView) view.findViewById(R.id.tv_text)).getText().toString());
        TextView desc = view.findViewById(R.id.tv_desc);
        assertEquals(activity.getString(R.string.near), desc.getText().toString());
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.im_right_arrow).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.im_text).getVisibility());
        View content = view.findViewById(R.id.layout_content);
        assertEquals(content.getMeasuredWidth() + 16, view.findViewById(R.id.bubble_shadow_container).getLayoutParams().width);
    }
}
