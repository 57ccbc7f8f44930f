package com.didi.sdk.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.SimplePickerPopDialog;
import com.didi.sdk.view.SimpleWheelPopup;
import com.didi.sdk.view.dialog.BottomPopupDialog;
import com.didi.sdk.view.loading.SkeletonLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreViewTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private void show(androidx.fragment.app.DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "picker");
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** Turns a wheel as a finger would: the value moves and the wheel's listener hears it. */
    private static void turn(NumberPicker wheel, int to) {
        int from = wheel.getValue();
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void timePickerShowsLastTimeAndConfirmReportsIt() {
        CommonTimePicker picker = new CommonTimePicker();
        picker.setAppointmentDay(3);
        picker.setEarliestDelta(0);
        picker.setIsSupportNow(false);
        picker.setBeginHourInDay(0);
        picker.setEndHourInDay(24);
        picker.setLastSelectedTime(tomorrowAt(10, 25).getTimeInMillis());
        final List<Long> times = new ArrayList<>();
        picker.setTimeListener(time -> times.add(time));
        show(picker);

        // 10:25 is not on the ten-minute step, so the first time after it is shown.
        assertEquals("10", picker.getSelectedData().get(1).getSimpleData());
        assertEquals("30", picker.getSelectedData().get(2).getSimpleData());
        TextView confirm = picker.getView().findViewById(R.id.tv_dialog_confirm);
        confirm.performClick();
        assertEquals(Collections.singletonList(tomorrowAt(10, 30).getTimeInMillis()), times);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(picker.isAdded());
    }

    @Test
    public void turningTheDayOffersThatDaysHoursFromTheirStart() {
        CommonTimePicker picker = new CommonTimePicker();
        picker.setAppointmentDay(2);
        picker.setBeginHourInDay(8);
        picker.setEndHourInDay(20);
        picker.setLastSelectedTime(tomorrowAt(15, 0).getTimeInMillis());
        show(picker);
        assertEquals("15", picker.getSelectedData().get(1).getSimpleData());

        turn(picker.mPickerViews[0], 0);
        turn(picker.mPickerViews[0], 1);
        // Another day: the hours start again at the day's first bookable hour.
        assertEquals("08", picker.getSelectedData().get(1).getSimpleData());
        assertEquals(12, picker.mPickerViews[1].getRawContentSize());
        assertEquals("00", picker.getSelectedData().get(2).getSimpleData());
    }

    @Test
    public void bookedHourDisablesConfirm() {
        CustomTimerPicker picker = new CustomTimerPicker();
        picker.setAppointmentDay(2);
        picker.setBookedButtonText("Booked");
        picker.setBookedTipsText("full");
        picker.setBookedList(Collections.singletonList(tomorrowAt(9, 0).getTimeInMillis() / 1000L));
        picker.setLastSelectedTime(tomorrowAt(9, 0).getTimeInMillis());
        show(picker);

        TextView confirm = picker.getView().findViewById(R.id.tv_dialog_confirm);
        assertFalse(confirm.isEnabled());
        assertEquals("Booked", confirm.getText().toString());
        // The booked time's minute is marked with the note.
        assertEquals("00  full", picker.mPickerViews[2].getDisplayedValues()[0]);

        turn(picker.mPickerViews[2], 1);
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void simplePickerReportsTheWheelColumnBesideItsFixedText() {
        CommonSimplePicker picker = new CommonSimplePicker();
        picker.setLeftText("from");
        picker.setWheelData(Arrays.asList("a", "b", "c"));
        final List<String> picked = new ArrayList<>();
        picker.setOnSelectListener(new SimpleWheelPopup.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                picked.add(index + text);
            }
        });
        show(picker);

        assertEquals(2, picker.mPickerViews.length);
        turn(picker.mPickerViews[1], 2);
        picker.getView().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(Collections.singletonList("2c"), picked);
    }

    @Test
    public void simplePickerGivenItsDataTwiceStillReportsItsWheelColumn() {
        CommonSimplePicker picker = new CommonSimplePicker();
        picker.setLeftText("from");
        picker.setWheelData(Arrays.asList("a", "b"));
        picker.setWheelData(Arrays.asList("a", "b"));
        final List<String> picked = new ArrayList<>();
        picker.setOnSelectListener((index, text) -> picked.add(index + text));
        show(picker);

        turn(picker.mPickerViews[1], 1);
        picker.getView().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(Collections.singletonList("1b"), picked);
    }

    @Test
    public void popDialogConfirmsTheWheelsIndex() {
        final List<String> events = new ArrayList<>();
        SimplePickerPopDialog dialog = SimplePickerPopDialog.newInstance(Arrays.asList("x", "y", "z"), "title",
                new SimplePickerPopDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        events.add("item " + index);
                    }

                    @Override
                    public void onConfirmed(int index) {
                        events.add("ok " + index);
                    }

                    @Override
                    public void onCanceled() {
                        events.add("cancel");
                    }
                });
        dialog.setSelectedIndex(1);
        show(dialog);
        turn(dialog.getPicker(), 2);
        View yes = dialog.getView().findViewById(R.id.yes);
        yes.performClick();
        assertEquals(Arrays.asList("item 2", "ok 2"), events);
    }

    @Test
    public void skeletonStartsItsSweepOnceLaidOutOverItsDefaultFill() {
        SkeletonLoadingView view = new SkeletonLoadingView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 40));
        // Unmeasured at first, it starts after layout; each frame of the sweep redraws it.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(view).wasInvalidated());
        Bitmap shot = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertEquals(0xFFF4F6F8, shot.getPixel(100, 20));
    }

    public static class TextPopup extends BottomPopupDialog {
        @Override
        public View getContentView(LayoutInflater inflater, ViewGroup container) {
            TextView text = new TextView(container.getContext());
            text.setText("body");
            return text;
        }
    }

    @Test
    public void bottomPopupHoldsItsContentUnderTheCloseButtonThatDismissesIt() {
        TextPopup popup = new TextPopup();
        popup.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().executePendingTransactions();

        // Shown without a tag, it is found under the popups' fixed tag.
        assertEquals(popup, activity.getSupportFragmentManager().findFragmentByTag("__bottom_popup_DialogFragment"));
        ViewGroup content = popup.getView().findViewById(R.id.content_container);
        assertEquals("body", ((TextView) content.getChildAt(0)).getText().toString());
        popup.getView().findViewById(R.id.btn_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(popup.isAdded());
    }
}
