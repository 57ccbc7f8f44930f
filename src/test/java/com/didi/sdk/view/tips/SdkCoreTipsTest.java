package com.didi.sdk.view.tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreTipsTest {

    /** Tips shown below an anchor, left-aligned, sit at the anchor's left under its bottom; dismiss takes them off. */
    @Test
    public void tipsStandUnderTheAnchorUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(100, 40);
        anchorParams.setMargins(30, 50, 0, 0);
        root.addView(anchor, anchorParams);
        TipsContainer container = new TipsContainer(activity);
        root.addView(container, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        TipsWithoutLine tips = new TipsWithoutLine(activity, container);
        TipsView tipsView = new TipsView(activity, new TextView(activity));
        tips.bindView(anchor, tipsView);
        tips.show(Position.VerticalPosition.BELOW, Position.HorizontalPosition.ALIGN_LEFT, 0, 0, 0, false);

        assertEquals(1, container.getChildCount());
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(at[0], placed.leftMargin);
        assertEquals(at[1] + 40 - frame.top, placed.topMargin);

        tips.dismiss();
        assertEquals(0, container.getChildCount());
    }

    /** The margins the content is given when created shift the tips from the anchor by as much. */
    @Test
    public void tipsKeepTheirContentsMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 40));
        TipsContainer container = new TipsContainer(activity);
        root.addView(container, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = new TextView(activity);
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(-2, -2);
        margins.setMargins(7, 9, 0, 0);
        text.setLayoutParams(margins);
        TipsWithoutLine tips = new TipsWithoutLine(activity, container);
        TipsView tipsView = new TipsView(activity, text);
        tips.bindView(anchor, tipsView);
        tips.show(Position.VerticalPosition.BELOW, Position.HorizontalPosition.ALIGN_LEFT, 0, 0, 0, false);

        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(at[0] + 7, placed.leftMargin);
        assertEquals(at[1] + 40 - frame.top + 9, placed.topMargin);
    }
}
