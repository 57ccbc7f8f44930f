package com.didi.nav.sdk.common;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.os.Looper;

import com.didi.nav.sdk.common.utils.NavAnimationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The navigation SDK's common helpers, as its views use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavCommonTest {

    @Test
    public void restartAfterCancelRunsOnlyForTheShareLeftAndSkipsTheEndCallback() {
        NavAnimationHelper helper = new NavAnimationHelper();
        final List<String> events = new ArrayList<>();
        final List<Boolean> modified = new ArrayList<>();
        NavAnimationHelper.CreateAnimatorCallback factory = new NavAnimationHelper.CreateAnimatorCallback() {
            @Override
            public Animator create(boolean isModified) {
                modified.add(isModified);
                return ValueAnimator.ofFloat(0f, 1f);
            }
        };

        Animator first = helper.restartAnimation(1000, null, factory, () -> events.add("first end"));
        assertEquals(1000, first.getDuration());
        first.start();
        ((ValueAnimator) first).setCurrentPlayTime(700);

        Animator second = helper.restartAnimation(1000, first, factory, () -> events.add("second end"));
        // 0.3 of the first run was left when it was cancelled
        assertEquals(300.0, second.getDuration(), 1.0);
        assertEquals(false, modified.get(0));
        assertEquals(true, modified.get(1));

        second.start();
        second.end();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("second end", events.get(0));
    }
}
