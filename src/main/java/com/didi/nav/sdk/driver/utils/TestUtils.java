/*
 * Draws debug overlays on a map container: a translucent green box for each view-bounds rectangle
 * and a fainter box for the canvas area left after padding. Each draw first removes the previous
 * overlay found by its fixed view id, so repeated calls replace the layer instead of stacking new
 * ones.
 */
package com.didi.nav.sdk.driver.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.outer.map.DidiMap;
import com.didi.nav.sdk.R;

import java.util.List;

public class TestUtils {

    public static final boolean ENABLED = true;

    public static void drawBestViewBounds(ViewGroup containerView, List<DidiMap.ViewBounds> viewBoundsList, int canvasWidth, int canvasHeight,
                                           int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        // A null container or list returns early and leaves any existing overlay in place.
        if (containerView == null || viewBoundsList == null) {
            return;
        }

        removeTestLayer(containerView);

        FrameLayout fl = new FrameLayout(containerView.getContext());
        fl.setId(R.id.test_best_view_ids);
        containerView.addView(fl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Bounds with a null rect are skipped. The rest are placed by left and top margins at the
        // rect's width and height, in the container's coordinates.
        for (DidiMap.ViewBounds viewBounds : viewBoundsList) {
            if (viewBounds.rect == null) {
                continue;
            }

            View v = new View(containerView.getContext());
            // Alpha 0x33 over pure green; the padding box below uses the lower alpha 0x1a, so it
            // draws fainter.
            v.setBackgroundColor(0x33000000 | 0x00ff00);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewBounds.rect.width(), viewBounds.rect.height());
            layoutParams.leftMargin = viewBounds.rect.left;
            layoutParams.topMargin = viewBounds.rect.top;
            fl.addView(v, layoutParams);
        }

        // 去除边距后的可视区域
        View v = new View(containerView.getContext());
        v.setBackgroundColor(0x1a000000 | 0x00ff00);
        // The size is the canvas minus the paddings. For example, width 1080 with left and right
        // padding of 40 each gives a box 1000 wide, offset 40 from the left.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                canvasWidth - rightPadding - leftPadding, canvasHeight - bottomPadding - topPadding);
        layoutParams.leftMargin = leftPadding;
        layoutParams.topMargin = topPadding;
        fl.addView(v, layoutParams);
    }

    public static void removeTestLayer(ViewGroup containerView) {
        if (containerView == null) {
            return;
        }

        FrameLayout fl = containerView.findViewById(R.id.test_best_view_ids);
        if (fl != null) {
            containerView.removeView(fl);
        }
    }
}
