/*
 * Draws a pulsing two-ring ripple at one map point. startAnimation adds two hidden markers with a
 * colored wave icon at the same location. It then drives each marker with a pair of endless 4400
 * ms animators, one for scale and one for alpha, whose update listeners push each value onto the
 * marker. Start delays offset the second ring from the first so the rings alternate. stopAnimation
 * cancels all four animators and removes the markers, after which startAnimation can build a fresh
 * set.
 */
package com.didi.hummerx.internal.didimap.anim;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.hummerx.internal.didimap.R;
import com.didi.hummerx.internal.didimap.anim.evaluator.MapHaloAlphaEvaluator;
import com.didi.hummerx.internal.didimap.anim.evaluator.MapPointFEvaluator;

import java.util.ArrayList;
import java.util.List;

public class WaterRippleAnimation {
    public final static int GREEN = 0;
    public final static int RED = 1;
    private Map map;
    /**
     * Both ring markers added by startAnimation; stopAnimation removes each from the map and then
     * empties the list.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * mAnimator1 and mAnimator2 drive scale and alpha of the first ring, mAnimator3 and mAnimator4
     * those of the second; all four stay null until startAnimation runs.
     */
    private ValueAnimator mAnimator1;
    private ValueAnimator mAnimator2;
    private ValueAnimator mAnimator3;
    private ValueAnimator mAnimator4;
    private LatLng location;
    /**
     * GREEN picks the normal wave icon; any other value, not only RED, picks the red wave icon.
     */
    private int type;
    private boolean delay;//是否延迟开始：第一圈延迟600ms，第二圈延迟2800ms（否则2200ms）

    public WaterRippleAnimation(Map map, LatLng location, int type, boolean delay) {
        this.map = map;
        this.location = location;
        this.type = type;
        this.delay = delay;
    }

    /**
     * Only mAnimator1 is checked; isStarted is already true during its start delay, so a delayed
     * ripple counts as running.
     */
    public boolean isRunning() {
        return mAnimator1 != null && mAnimator1.isStarted();
    }

    public void startAnimation() {
        int drawable;
        // Returning here keeps a repeated call from stacking a second pair of markers on top of
        // the running ones.
        if (isRunning()) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        if (type == GREEN) {
            drawable = R.drawable.djmap_dmk_map_icon_normal_wave;
        } else {
            drawable = R.drawable.djmap_dmk_map_icon_red_wave;
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(map.getContext(), drawable);

        // The centered anchor keeps the icon centered on location as it scales, and the markers
        // start invisible so nothing shows before the first animation frame.
        markerOptions.setPosition(location)
                .setAnchor(0.5f, 0.5f)
                .setIcon(bitmapDescriptor)
                .setVisible(false);
        final Marker normalWave = map.addMarker(markerOptions);
        final Marker normalWave1 = map.addMarker(markerOptions);
        markers.add(normalWave);
        markers.add(normalWave1);

        //第一圈动画
        //scale & alpha
        normalWave.setAlpha(0);
        normalWave1.setAlpha(0);
        // Zero scale and alpha match the animators' first values, so a ring does not flash at full
        // size when its scale listener makes it visible.
        normalWave.setScale(new PointF(0, 0));
        normalWave1.setScale(new PointF(0, 0));
        //scale
        PropertyValuesHolder holder_scale1 = PropertyValuesHolder.ofObject("scale", new MapPointFEvaluator(), new PointF(0f, 0f), new PointF(1f, 1f));
        //alpha
        PropertyValuesHolder holder_alpha1 = PropertyValuesHolder.ofObject("alpha", new MapHaloAlphaEvaluator(), 0.3f, 1f);

        mAnimator1 = new ValueAnimator();
        mAnimator1.setDuration(4400);
        mAnimator1.setValues(holder_scale1);
        mAnimator1.setInterpolator(new DecelerateInterpolator());
        mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // Visibility is switched on in the first frame after any start delay, not when the
                // marker is added.
                normalWave.setVisible(true);
                PointF scale = (PointF) animation.getAnimatedValue("scale");
                normalWave.setScale(scale);
            }
        });
        mAnimator1.setRepeatCount(ValueAnimator.INFINITE);

        mAnimator2 = new ValueAnimator();
        mAnimator2.setDuration(4400);
        mAnimator2.setValues(holder_alpha1);
        mAnimator2.setInterpolator(new DecelerateInterpolator());
        mAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue("alpha");
                normalWave.setAlpha(alpha);
            }
        });
        mAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        // Whether or not delay is set, the second ring starts 2200 ms after the first, which is
        // half of the 4400 ms period.
        if (delay) {
            mAnimator1.setStartDelay(600);
            mAnimator2.setStartDelay(600);
        }

        //第二圈动画，复用第一圈的scale与alpha
        mAnimator3 = new ValueAnimator();
        mAnimator3.setDuration(4400);
        mAnimator3.setValues(holder_scale1);
        mAnimator3.setInterpolator(new DecelerateInterpolator());
        mAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                normalWave1.setVisible(true);
                PointF scale = (PointF) animation.getAnimatedValue("scale");
                normalWave1.setScale(scale);
            }
        });
        mAnimator3.setRepeatCount(ValueAnimator.INFINITE);


        mAnimator4 = new ValueAnimator();
        mAnimator4.setDuration(4400);
        mAnimator4.setValues(holder_alpha1);
        mAnimator4.setInterpolator(new DecelerateInterpolator());
        mAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue("alpha");
                normalWave1.setAlpha(alpha);
            }
        });
        mAnimator4.setRepeatCount(ValueAnimator.INFINITE);
        if (delay) {
            mAnimator3.setStartDelay(2800);
            mAnimator4.setStartDelay(2800);
        } else {
            mAnimator3.setStartDelay(2200);
            mAnimator4.setStartDelay(2200);
        }
        // All four animators start together, so the ring offset comes only from the start delays
        // set above.
        mAnimator1.start();
        mAnimator2.start();
        mAnimator3.start();
        mAnimator4.start();
    }

    public void stopAnimation() {
        // Before any startAnimation the animators are null and markers is empty, so stopping then
        // does nothing.
        if (mAnimator1 != null && mAnimator2 != null) {
            mAnimator1.cancel();
            mAnimator2.cancel();
        }
        if (mAnimator3 != null && mAnimator4 != null) {
            mAnimator3.cancel();
            mAnimator4.cancel();
        }
        for (Marker marker : markers) {
            map.remove(marker);
        }
        markers.clear();
    }

}
