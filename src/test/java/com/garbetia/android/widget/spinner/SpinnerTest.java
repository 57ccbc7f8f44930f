package com.garbetia.android.widget.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The spinner's job: it shows the selected item, its drop-down lists the others, and a pick selects one. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    @Test
    public void pickingAnItemFromTheDropDownSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner spinner = new Spinner(activity);
        activity.setContentView(spinner);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> clicked = new ArrayList<>();
        spinner.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        spinner.setItems(Arrays.asList("north", "east", "south"));
        assertEquals("north", spinner.getText().toString());

        spinner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("south", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, list.getAdapter().getItemId(1));

        assertEquals(2, spinner.getSelectedIndex());
        assertEquals("south", spinner.getText().toString());
        assertEquals(Arrays.asList(2), clicked);
        assertFalse(popup.isShowing());
        assertEquals("north", list.getAdapter().getItem(0));
    }

    @Test
    public void restoredStateSelectsTheSavedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner saved = new Spinner(activity);
        saved.setItems(Arrays.asList("north", "east", "south"));
        saved.setSelectedIndex(1);
        Spinner restored = new Spinner(activity);
        restored.setItems(Arrays.asList("north", "east", "south"));

        restored.onRestoreInstanceState(saved.onSaveInstanceState());

        assertEquals(1, restored.getSelectedIndex());
        assertEquals("east", restored.getText().toString());
    }
}
