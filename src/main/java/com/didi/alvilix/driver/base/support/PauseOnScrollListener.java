/*
 * Pauses an image loader while a RecyclerView is being scrolled or flung and resumes it once
 * scrolling stops, depending on two flags fixed at construction. Each scroll callback first acts
 * on the loader and then passes the same arguments on to an optional wrapped listener, so a caller
 * can keep its own scroll handling.
 */
package com.didi.alvilix.driver.base.support;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener extends RecyclerView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    /**
     * May be null; both callbacks check for null before forwarding.
     */
    private final RecyclerView.OnScrollListener scrollListener;

    private ImageLoader imageLoader;

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        scrollListener = customListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Idle always resumes the loader, even when neither flag is set, and any state other than
        // the three listed leaves the loader as it is.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
        // Runs after the loader has been paused or resumed, so the wrapped listener sees the
        // loader already in its new state.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        if (scrollListener != null) {
            scrollListener.onScrolled(view, dx, dy);
        }
    }
}
