package com.didi.nav.sdk.driver.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.nav.sdk.R;

/**
 * The controls of the wait pages over the map: the host's title, passenger info and message views
 * on top, its bottom card below, and a report and a zoom button above the card. The heights the
 * top and bottom areas take are handed to the margin listener, so the route is fitted in the map
 * space left between them.
 */
public class WaitWidget extends FrameLayout {

    /** Zoom button status: a tap shows all the points. */
    public static final int ZOOM_STATUS_ALL = 1;
    /** Zoom button status: a tap goes back to the best view. */
    public static final int ZOOM_STATUS_BEST_VIEW = 2;

    /** Display options taken from the host's widget options. */
    public static class Option {
        public boolean visible = true;
    }

    public interface WaitMarginChangeListener {
        void onTopMarginChanged(int topMargin);

        void onBottomMarginChanged(int bottomMargin);
    }

    private final View topArea;
    private final FrameLayout titleContainer;
    private final FrameLayout passengerInfoContainer;
    private final FrameLayout msgContainer;
    private final FrameLayout bottomContainer;
    private final ImageView reportButton;
    private final ImageView zoomButton;
    private final View zoomTip;

    private boolean buttonsAllowed = true;
    private boolean reportVisible;
    private boolean zoomVisible;
    private int zoomStatus;
    private int topMargin = -1;
    private int bottomMargin = -1;
    private WaitMarginChangeListener marginChangeListener;

    public WaitWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nav_wait_widget, this, true);
        topArea = findViewById(R.id.nav_wait_top_area);
        titleContainer = findViewById(R.id.nav_wait_title_container);
        passengerInfoContainer = findViewById(R.id.nav_wait_passenger_container);
        msgContainer = findViewById(R.id.nav_wait_msg_container);
        bottomContainer = findViewById(R.id.nav_wait_bottom_container);
        reportButton = findViewById(R.id.nav_wait_report_button);
        zoomButton = findViewById(R.id.nav_wait_zoom_button);
        zoomTip = findViewById(R.id.nav_wait_zoom_tip);
        OnLayoutChangeListener marginWatcher = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                dispatchMargins();
            }
        };
        topArea.addOnLayoutChangeListener(marginWatcher);
        zoomButton.setTag(zoomStatus);
        bottomContainer.addOnLayoutChangeListener(marginWatcher);
    }

    /** With options that hide the widget, the report and zoom buttons stay hidden. */
    public void setWidgetViewOp(Option option) {
        buttonsAllowed = option == null || option.visible;
        applyButtons();
    }

    public void setReportClickListener(OnClickListener listener) {
        reportButton.setOnClickListener(listener);
    }

    public void setResetZoomClickListener(OnClickListener listener) {
        zoomButton.setOnClickListener(listener);
    }

    public void setWaitMarginChangeListener(WaitMarginChangeListener listener) {
        marginChangeListener = listener;
        topMargin = -1;
        bottomMargin = -1;
        dispatchMargins();
    }

    /** A status of -1 keeps the button's look; the report button has one look. */
    public void updateReportButton(boolean visible, int status) {
        reportVisible = visible;
        applyButtons();
    }

    /**
     * Shows or hides the zoom button; a status of {@link #ZOOM_STATUS_ALL} or
     * {@link #ZOOM_STATUS_BEST_VIEW} also sets what a tap on it does, -1 keeps the current one.
     * The button's tag holds the status.
     */
    public void updateZoomButton(boolean visible, int status) {
        zoomVisible = visible;
        if (status == ZOOM_STATUS_ALL) {
            zoomStatus = status;
            zoomButton.setTag(status);
            zoomButton.setImageResource(R.drawable.nav_btn_zoom_all_day_icon);
        } else if (status == ZOOM_STATUS_BEST_VIEW) {
            zoomStatus = status;
            zoomButton.setTag(status);
            zoomButton.setImageResource(R.drawable.nav_btn_zoom_back_day_icon);
        }
        applyButtons();
    }

    public int getZoomStatus() {
        return zoomStatus;
    }

    /** The hint by the zoom button that a tap shows the whole trip. */
    public void showZoomTip() {
        zoomTip.setVisibility(VISIBLE);
    }

    public void hideZoomTip() {
        zoomTip.setVisibility(GONE);
    }

    public void setTitleView(View view) {
        putInto(titleContainer, view);
    }

    public void setPassengerInfoView(View view) {
        putInto(passengerInfoContainer, view);
    }

    public void setBottomView(View view) {
        putInto(bottomContainer, view);
    }

    public void setMsgView(View view) {
        putInto(msgContainer, view);
    }

    /** Shows the message view, putting it in place first when it isn't there yet. */
    public void showMsgView(View view) {
        if (view != null && view.getParent() != msgContainer) {
            putInto(msgContainer, view);
        }
        msgContainer.setVisibility(VISIBLE);
    }

    public void hideMsgView() {
        msgContainer.setVisibility(GONE);
    }

    public void removeMsgView(View view) {
        if (view != null && view.getParent() == msgContainer) {
            msgContainer.removeView(view);
        }
    }

    /** Lets go of the host's views and listeners and leaves the parent. */
    public void destroy() {
        marginChangeListener = null;
        reportButton.setOnClickListener(null);
        zoomButton.setOnClickListener(null);
        titleContainer.removeAllViews();
        passengerInfoContainer.removeAllViews();
        msgContainer.removeAllViews();
        bottomContainer.removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void applyButtons() {
        reportButton.setVisibility(buttonsAllowed && reportVisible ? VISIBLE : GONE);
        zoomButton.setVisibility(buttonsAllowed && zoomVisible ? VISIBLE : GONE);
    }

    private static void putInto(FrameLayout container, View view) {
        container.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    private void dispatchMargins() {
        if (marginChangeListener == null) {
            return;
        }
        int top = topArea.getHeight();
        int bottom = bottomContainer.getHeight();
        if (top != topMargin) {
            topMargin = top;
            marginChangeListener.onTopMarginChanged(top);
        }
        if (bottom != bottomMargin && marginChangeListener != null) {
            bottomMargin = bottom;
            marginChangeListener.onBottomMarginChanged(bottom);
        }
    }
}
