package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;

/**
 * A card that offers the driver another route and closes by itself: one of its buttons counts
 * down the seconds, and at zero the card tells its listener which button carried the count.
 */
public abstract class ABSNavDynamicView extends FrameLayout {

    public interface AutoCloseListner {
        void onAutoClose(boolean isTimerOnSureBt);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoCloseListner autoCloseListener;
    private int secondsLeft;
    protected boolean isTimerOnSureBt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showCountdown(secondsLeft);
                handler.postDelayed(this, 1000);
                return;
            }
            showCountdown(0);
            AutoCloseListner listener = autoCloseListener;
            autoCloseListener = null;
            if (listener != null) {
                listener.onAutoClose(isTimerOnSureBt);
            }
        }
    };

    public ABSNavDynamicView(Context context) {
        super(context);
    }

    /** The button that carries the countdown. */
    protected abstract TextView getTimerButton();

    /** The label of the timer button without its count. */
    protected abstract String getTimerLabel();

    /**
     * Counts the given seconds down on the timer button; at zero the listener hears which button
     * carried the count. A count of 0 or less never closes the card by itself. The close button
     * shows when asked; the zoom and extra-delay arguments leave the count as it is.
     */
    public void startAutoClose(int seconds, AutoCloseListner listener, boolean closeVisible,
                               boolean hideZoomButtons, long extraDelay) {
        handler.removeCallbacks(tick);
        setCloseVisible(closeVisible);
        autoCloseListener = listener;
        secondsLeft = seconds;
        if (seconds <= 0) {
            return;
        }
        showCountdown(seconds);
        handler.postDelayed(tick, 1000);
    }

    /** Stops the count; the listener is not told. */
    public void release() {
        handler.removeCallbacks(tick);
        autoCloseListener = null;
    }

    protected abstract void setCloseVisible(boolean visible);

    private void showCountdown(int seconds) {
        TextView button = getTimerButton();
        button.setText(seconds > 0
                ? getResources().getString(R.string.nav_dynamic_countdown, getTimerLabel(), seconds)
                : getTimerLabel());
    }
}
