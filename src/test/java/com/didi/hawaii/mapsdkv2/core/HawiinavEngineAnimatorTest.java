package com.didi.hawaii.mapsdkv2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The map's own animator: it is started, moved a fraction at a time and ended by the map. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavEngineAnimatorTest {

    @Test
    public void fractionsTheMapSetsReachTheListenersAndTheEndIsToldOnce() {
        final List<String> heard = new ArrayList<>();
        GlEngineAnimator animator = new GlEngineAnimator();
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                heard.add("start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heard.add("end");
            }
        });
        animator.addUpdateListener(animation -> heard.add("at " + animation.getAnimatedFraction()));
        animator.start();
        assertTrue(animator.isRunning());
        animator.setCurrentFraction(0.5f);
        animator.end();
        animator.end();
        animator.cancel();
        assertFalse(animator.isRunning());
        // The accelerating curve puts half the time at a quarter of the way.
        assertEquals("[start, at 0.25, end]", heard.toString());
    }
}
