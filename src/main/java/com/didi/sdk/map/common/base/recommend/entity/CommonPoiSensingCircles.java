package com.didi.sdk.map.common.base.recommend.entity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.util.ZIndexUtil;

/**
 * Rings that spread from a recommended point and fade out, to draw the eye to it: shown, they
 * repeat until hidden; transient, they spread once and are removed.
 */
public class CommonPoiSensingCircles {

    public static final int TIME_PERIOD = 2000;
    public static final int TIME_TRANSIEN_PERIOD = 1000;
    private static final float DEFAULT_RADIUS_DP = 30f;

    private final Map map;
    private final int color;
    private final int period;
    /** The largest ring's radius in pixels; turned into metres at the zoom of the moment it starts. */
    private final float radiusDp;
    private Circle circle;
    private ValueAnimator animator;

    public CommonPoiSensingCircles(Context context, Map map) {
        this(context, map, R.color.destination_sensing_circle, TIME_PERIOD, DEFAULT_RADIUS_DP);
    }

    public CommonPoiSensingCircles(Context context, Map map, int colorRes, int period, float radiusDp) {
        this.map = map;
        this.color = ContextCompat.getColor(context, colorRes);
        this.period = period;
        this.radiusDp = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    public boolean isShow() {
        return circle != null;
    }

    public void show(LatLng center) {
        start(center, ValueAnimator.INFINITE);
    }

    public void showTransientCircles(LatLng center) {
        start(center, 0);
    }

    public void hide() {
        ValueAnimator running = animator;
        Circle shown = circle;
        animator = null;
        circle = null;
        if (running != null) {
            running.cancel();
        }
        if (shown != null) {
            map.remove(shown);
        }
    }

    private void start(LatLng center, int repeatCount) {
        hide();
        if (map == null || center == null) {
            return;
        }
        final double maxRadius = radiusDp * metersPerPixel();
        CircleOptions options = new CircleOptions();
        options.setCenter(center).setRadius(0).setFillColor(color).setStrokeWidth(0);
        options.setClickable(false);
        options.setZIndex(ZIndexUtil.getZIndex(5));
        circle = map.addCircle(options);
        if (circle == null) {
            return;
        }
        final Circle ring = circle;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(period);
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            ring.setRadius(maxRadius * fraction);
            ring.setFillColor(Color.argb((int) (Color.alpha(color) * (1 - fraction)),
                    Color.red(color), Color.green(color), Color.blue(color)));
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (circle == ring) {
                    hide();
                }
            }
        });
        animator.start();
    }

    private double metersPerPixel() {
        if (map.getProjection() == null) {
            return 1d;
        }
        double perPixel = map.getProjection().getMetersPerPixel(0.5);
        return perPixel > 0 ? perPixel : 1d;
    }
}
