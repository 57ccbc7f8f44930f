/*
 * Map refresh button that spins its icon, reports taps to a RefreshListener and can show a
 * one-time tip next to the icon. The rotating flag gates both the click handler and startRotate:
 * taps are ignored while it is set, a handler message clears it one second after startRotate, and
 * resetRotate clears it at once. The tip appears at most once across app runs, tracked by a
 * boolean in PrefGlobal, and only after the icon's next layout pass so it can be anchored to a
 * placed view.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.onecar.widget.TipsView;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

public class MapRefreshButton extends RelativeLayout {

    private static final String TAG = "homepage";
    private static final int REFRESH_MSG = 100011;
    ImageView refreshIcon;
    RefreshListener refreshListener;
    private boolean rotating = false;
    private TipsView tipDialog;
    /**
     * The handler is bound to the Looper of the thread that constructs the view, and the only
     * message it acts on clears the rotating flag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MSG:
                    // the rotation delay has passed
                    stopRotate();
                    break;
            }
        }
    };

    public MapRefreshButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MapRefreshButton(Context context) {
        this(context, null);
    }

    public MapRefreshButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_map_refresh, this);
        refreshIcon = (ImageView) findViewById(R.id.map_refresh_rotation);
        // BaseOnClickListener receives 1000L and calls singleClick. A refresh is requested only
        // when a listener is set and no rotation is running, and the click never calls startRotate
        // itself.
        setOnClickListener(new BaseOnClickListener(1000L) {
            @Override
            public void singleClick(View v) {
                if (refreshListener != null && !rotating) {
                    refreshListener.onRefreshRequested();
                }
            }
        });
    }

    /**
     * Starts the rotation unless it is already running.
     *
     * @param fromClick whether the listener should be told that the rotation started
     */
    public void startRotate(boolean fromClick) {
        if (!rotating) {
            PLog.v(TAG, "====on startRotate====");
            rotating = true;
            if (fromClick && refreshListener != null) {
                refreshListener.onRotateStart();
            }
            rotateIcon();
            // Any pending clear message is dropped first so that only one stays queued, and
            // rotating becomes false 1000 ms after this call.
            mHandler.removeMessages(REFRESH_MSG);
            mHandler.sendEmptyMessageDelayed(REFRESH_MSG, 1000L);
        }
    }

    /**
     * The animation is reloaded on each call and given a linear interpolator, so the spin runs at
     * a constant speed.
     */
    private void rotateIcon() {
        Animation rotateAnimation =
                AnimationUtils.loadAnimation(getContext(), R.anim.map_refresh_button);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        if (refreshIcon != null) {
            refreshIcon.startAnimation(rotateAnimation);
        }
    }

    /**
     * Clearing the flag lets the next tap request a refresh again.
     */
    public void stopRotate() {
        if (rotating) {
            rotating = false;
        }
    }

    /**
     * Unlike stopRotate, this also removes the queued message, so nothing fires after the reset.
     */
    public void resetRotate() {
        mHandler.removeMessages(REFRESH_MSG);
        stopRotate();
    }

    public void showSafeRideTips() {
        // The preference is written before the tip is shown, so the tip is not attempted again
        // even if showing it fails.
        boolean flag = PrefGlobal.getBoolean("KEY_SP_MARK_SAFE_RIDE_TIPS", false);
        if (!flag) {
            PrefGlobal.putBoolean("KEY_SP_MARK_SAFE_RIDE_TIPS", true);
            if (refreshIcon != null) {
                refreshIcon.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on its first callback, so each call
                                // shows the tip once rather than on every layout pass.
                                refreshIcon.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                showTipDialog();
                            }
                        });
            }
        }
    }

    public void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Any failure while building or positioning the tip is caught and printed, so it does not
     * propagate out of the layout callback.
     */
    final void showTipDialog() {
        try {
            tipDialog = new TipsView(getContext(),
                    App.getContext().getString(R.string.tip_auto_refresh_near_drivers));
            tipDialog.showAt(refreshIcon, 2);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * onRotateStart is sent only by startRotate(true), and onRefreshRequested only by a tap while
     * no rotation is running.
     */
    public interface RefreshListener {
        void onRotateStart();

        void onRefreshRequested();
    }
}
