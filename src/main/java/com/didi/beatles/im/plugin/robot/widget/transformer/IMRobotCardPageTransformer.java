/*
 * Page transformer that shrinks and fades ViewPager cards by how far they sit from the current
 * slot. It works out each page's offset from its left edge, the scroll and the padding instead of
 * the position argument, so a padded pager that shows neighbouring cards is measured against its
 * content area. Within one page width, scale falls linearly from 1.0 to 0.8 and alpha from 1.0 to
 * 0.3. Farther pages are held at those minimums.
 */
package com.didi.beatles.im.plugin.robot.widget.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IMRobotCardPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.3f;
    private static final float MAX_SCALE = 1.0f;
    private static final float MAX_ALPHA = 1.0f;

    private ViewPager viewPager;

    public IMRobotCardPageTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Example: content width 800, paddingLeft 50, scrollX 0, page left 450 gives (450 - 0 - 50) /
     * 800 = 0.5.
     */
    private float getPositionConsiderPadding(ViewPager viewPager, View page) {
        int width = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        return (float) (page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft()) / width;
    }

    @Override
    public void transformPage(View page, float position) {
        float pos = getPositionConsiderPadding(viewPager, page);
        if (Math.abs(pos) <= 1.0f) {
            float scale;
            float alpha;

            if (pos < 0) {

                // Both branches equal 1 minus the absolute offset times the range; offset -0.5
                // gives scale 0.9 and alpha 0.65.
                scale = 1.0f + pos * (MAX_SCALE - MIN_SCALE);
                alpha = 1.0f + pos * (MAX_ALPHA - MIN_ALPHA);

            } else {

                scale = 1.0f - pos * (MAX_SCALE - MIN_SCALE);
                alpha = 1.0f - pos * (MAX_ALPHA - MIN_ALPHA);
            }
            page.setAlpha(alpha);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // These values match the linear formulas at an offset of 1, so there is no jump at the
            // boundary.
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }

    }
}
