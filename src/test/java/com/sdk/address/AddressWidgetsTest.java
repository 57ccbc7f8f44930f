package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.address.confirm.departure.DepartureLocationButton;
import com.sdk.address.address.confirm.departure.DepartureLocationTipView;
import com.sdk.address.address.widget.EditTextErasable;
import com.sdk.address.city.widget.CityTabTextView;
import com.sdk.address.fastframe.ProgressDialogFragmentV2;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The address pages' small widgets as the pages use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void erasableFieldClearsAndHidesItsIcon() {
        EditTextErasable field = new EditTextErasable(context);
        AtomicInteger cleared = new AtomicInteger();
        field.setClearListener(cleared::incrementAndGet);

        field.setText("West Station");
        assertNotNull(field.getCompoundDrawables()[2]);
        field.clearText();
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
        assertEquals(1, cleared.get());
    }

    @Test
    public void locationButtonShowsItsTextWhenExpanded() {
        DepartureLocationButton button = new DepartureLocationButton(context);
        new FrameLayout(context).addView(button);
        assertTrue(button.expandedWidth > button.collapsedWidth);

        button.expand();

        assertFalse(button.isCollapsed());
        assertEquals(View.VISIBLE, button.contentView.getVisibility());
    }

    @Test
    public void locationTipCloseTellsItsListener() {
        DepartureLocationTipView tip = new DepartureLocationTipView(context);
        AtomicInteger closed = new AtomicInteger();
        tip.setDepartureLocationTipViewCloseListener(closed::incrementAndGet);
        tip.setText("Tap to pick your pick-up point");

        tip.findViewById(R.id.departure_address_click_tips_close).performClick();

        assertEquals(1, closed.get());
        assertEquals("Tap to pick your pick-up point",
                ((TextView) tip.findViewById(R.id.departure_address_click_tips_text)).getText().toString());
    }

    @Test
    public void spinningDialogShowsItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragmentV2 dialog = new ProgressDialogFragmentV2();
        dialog.setContent("Locating", true);

        dialog.show(activity.getSupportFragmentManager(), "loading");
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = dialog.requireView().findViewById(R.id.scene_prompt_msg_view);
        assertEquals("Locating", message.getText().toString());
        assertNotNull(dialog.iconView.getAnimation());
    }

    @Test
    public void colouredTextSkipsAttributesWithABadColour() {
        ContentAndColor text = new ContentAndColor();
        text.content = "Gate 3, North Hall";
        text.contentattribute = new ArrayList<>();
        text.contentattribute.add(attribute(0, 6, "#FF7B7B"));
        text.contentattribute.add(attribute(8, 5, "red"));

        SpannableString spanned = PoiSelectUtils.buildColoredSpannable(text);

        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, spanned.getSpanStart(spans[0]));
        assertEquals(6, spanned.getSpanEnd(spans[0]));
    }

    @Test
    public void cityTabTakesTheColourOfItsType() {
        CityTabTextView tab = new CityTabTextView(context);

        tab.setType(CityTabTextView.TYPE_SELECTED);
        assertEquals(context.getColor(R.color.poi_one_address_city_tab_text_selected_color), tab.getCurrentTextColor());
        tab.setType(CityTabTextView.TYPE_NORMAL);
        assertEquals(context.getColor(R.color.poi_one_address_text_normal), tab.getCurrentTextColor());
    }

    private static AddressAttribute attribute(int location, int length, String color) {
        AddressAttribute attribute = new AddressAttribute();
        attribute.location = location;
        attribute.length = length;
        attribute.color = color;
        return attribute;
    }
}
