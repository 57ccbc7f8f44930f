package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

/**
 * Turns {@link BannerCardView}'s pager one page on for each play message, from the last page back
 * to the first. The view is held weakly, so a pending message does not keep a detached card alive.
 */
class BannerPlayHandler extends Handler {

    private final WeakReference<BannerCardView> viewRef;

    BannerPlayHandler(BannerCardView cardView) {
        viewRef = new WeakReference<>(cardView);
    }

    @Override
    public void handleMessage(Message msg) {
        BannerCardView cardView = viewRef.get();
        if (msg.what != BannerCardView.PLAY_WHAT || cardView == null) {
            return;
        }
        ViewPager pager = cardView.mViewPager;
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return;
        }
        int next = pager.getCurrentItem() + 1;
        pager.setCurrentItem(next < pager.getAdapter().getCount() ? next : 0, true);
    }
}
