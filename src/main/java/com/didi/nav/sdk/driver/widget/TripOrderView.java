package com.didi.nav.sdk.driver.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.nav.sdk.R;

/**
 * The trip pages' frame: a container for the navigation views over the map, and the host's
 * passenger card and bottom view at the bottom, whose height is handed to the bottom margin
 * listener so that the route is fitted above it. Key presses go to the voice view while it
 * claims them.
 */
public class TripOrderView extends FrameLayout {

    public interface NavBottomMarginChangeListener {
        void onBottomMarginChanged(int height);
    }

    private final FrameLayout navContainer;
    private final View bottomArea;
    private final FrameLayout passengerInfoContainer;
    private final FrameLayout bottomContainer;
    private IVoiceView voiceView;
    private NavBottomMarginChangeListener bottomMarginChangeListener;
    private int bottomMargin = -1;

    public TripOrderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nav_trip_order_view, this, true);
        navContainer = findViewById(R.id.nav_trip_order_nav_container);
        bottomArea = findViewById(R.id.nav_trip_order_bottom_area);
        passengerInfoContainer = findViewById(R.id.nav_trip_order_passenger_container);
        bottomContainer = findViewById(R.id.nav_trip_order_bottom_container);
        bottomArea.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                dispatchBottomMargin();
            }
        });
    }

    public void setVoiceView(IVoiceView voiceView) {
        this.voiceView = voiceView;
    }

    /** The listener hears the height at the next layout, not at once: the order views set it before their presenter. */
    public void setBottomMarginChangeListener(NavBottomMarginChangeListener listener) {
        bottomMarginChangeListener = listener;
        bottomMargin = -1;
    }

    public void addBottomView(View view) {
        addInto(bottomContainer, view);
    }

    public void addPassengerInfoView(View view) {
        addInto(passengerInfoContainer, view);
    }

    /** The container the navigation views are laid in. */
    public ViewGroup getTripOrderNavView() {
        return navContainer;
    }

    /** While the voice view claims key presses they go to it; otherwise as usual. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (voiceView != null && voiceView.isOnKeyDownAction()) {
            return voiceView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void destroy() {
        voiceView = null;
        bottomMarginChangeListener = null;
        navContainer.removeAllViews();
        passengerInfoContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }

    private void dispatchBottomMargin() {
        int height = bottomArea.getHeight();
        if (bottomMarginChangeListener != null && height != bottomMargin) {
            bottomMargin = height;
            bottomMarginChangeListener.onBottomMarginChanged(height);
        }
    }

    private static void addInto(ViewGroup container, View view) {
        if (view == null || view.getParent() == container) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
