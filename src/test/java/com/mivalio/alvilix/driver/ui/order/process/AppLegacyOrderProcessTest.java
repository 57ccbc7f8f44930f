package com.mivalio.alvilix.driver.ui.order.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.support.RightOption;
import com.mivalio.alvilix.driver.ui.support.SideOption;
import com.mivalio.alvilix.driver.ui.widget.ToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The older version's order step page: its bar, its side icons and its bottom action. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyOrderProcessTest {

    /** A step as the real steps extend the page. */
    public static class Step extends AbstractOrderProcessFragment {
        BottomViewStyle style = BottomViewStyle.LOCK_BAR;
        List<RightOption> options = new ArrayList<>();
        Collection<SideOption> sides;
        int processed;

        @Override
        protected BottomViewStyle getBottomViewStyle() {
            return style;
        }

        @Override
        protected void inflateContent(LayoutInflater inflater, FrameLayout container) {
            container.addView(new TextView(container.getContext()));
        }

        @Override
        protected String getTitle() {
            return "Driving";
        }

        @Override
        protected String getBottomLabel() {
            return "Arrived";
        }

        @Override
        protected Collection<RightOption> getRightOptions() {
            return options;
        }

        @Override
        protected Collection<SideOption> getSideOptions() {
            return sides;
        }

        @Override
        protected void onProcess() {
            processed++;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        App.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Step show(Step step) {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return step;
    }

    private static RightOption option(String text, int[] clicks) {
        RightOption option = new RightOption();
        option.text = text;
        option.listener = v -> clicks[0]++;
        return option;
    }

    @Test
    public void buttonStyleShowsTheLabelOnTheButtonAndATapCarriesOutTheStep() {
        Step step = new Step();
        step.style = AbstractOrderProcessFragment.BottomViewStyle.BUTTON;
        show(step);
        View root = step.getView();
        TextView button = root.findViewById(R.id.btn_process);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.unlock_bar).getVisibility());
        assertEquals("Arrived", button.getText().toString());
        assertEquals("Driving", ((TextView) root.findViewById(R.id.tool_bar_title)).getText().toString());
        button.performClick();
        assertEquals(1, step.processed);
    }

    @Test
    public void oneRightOptionShowsItsTextAndRunsOnTheBar() {
        Step step = new Step();
        int[] clicks = {0};
        step.options.add(option("Cancel", clicks));
        show(step);
        ToolBar bar = step.getToolBar();
        assertEquals("Cancel", bar.getRightText());
        step.getView().findViewById(R.id.tool_bar_right_layout).performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void severalRightOptionsShowMoreAndOpenTheirList() {
        Step step = new Step();
        int[] clicks = {0};
        step.options.add(option("Cancel", clicks));
        step.options.add(option("Report", clicks));
        show(step);
        assertEquals(activity.getString(R.string.more), step.getToolBar().getRightText());
        step.getView().findViewById(R.id.tool_bar_right_layout).performClick();
        assertTrue(step.sideOptionPanel.isShowing());
        assertEquals(0, clicks[0]);
        step.sideOptionPanel.dismiss();
    }

    @Test
    public void aSideIconFlipsItsOptionAndRefreshingDoesNotDuplicateIt() {
        Step step = new Step();
        SideOption side = new SideOption();
        side.iconRes = R.drawable.ic_panel_passenger;
        int[] taps = {0};
        side.listener = v -> taps[0]++;
        step.sides = Collections.singletonList(side);
        show(step);
        android.view.ViewGroup icons = step.getView().findViewById(R.id.layout_icon_container);
        CheckedTextView icon = (CheckedTextView) icons.getChildAt(0);
        assertFalse(icon.isChecked());
        icon.performClick();
        assertTrue(side.isChecked());
        assertTrue(icon.isChecked());
        assertEquals(1, taps[0]);
        step.refreshSideOptions();
        assertEquals(1, icons.getChildCount());
        assertTrue(((CheckedTextView) icons.getChildAt(0)).isChecked());
    }

    @Test
    public void aTopMessageShowsAndAnEmptyOneRemovesIt() {
        Step step = show(new Step());
        step.showTopMessage("Passenger is late", null);
        com.mivalio.alvilix.driver.ui.widget.TopMsgView top = step.getView().findViewById(R.id.msg_top);
        assertEquals("Passenger is late", top.getMessageText(1).toString());
        step.showTopMessage("", null);
        assertNull(top.getMessageText(1));
        assertEquals(View.GONE, top.getVisibility());
    }
}
