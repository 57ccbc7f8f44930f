package com.didi.nav.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.daynight.DayInfo;
import com.didi.nav.sdk.common.daynight.DayNightDB;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void navigationSwitchesFollowTheirApolloToggles() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"get_current_location_new\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"time\":12}}},"
                        + "{\"name\":\"hawaii_ios_map_render_clip_control\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"isEnable\":\"0\"}}},"
                        + "{\"name\":\"gray_map_navi_overspeed\",\"allow\":0}]}").commit();
        Apollo.w(context);

        assertTrue(MapNavApollo.isCurrentLocationNewEnabled());
        assertEquals(12, MapNavApollo.getCurrentLocationTime());
        assertFalse(MapNavApollo.isOverspeedGrayEnabled());
        // allowed, but its param turns the feature off
        assertFalse(MapNavApollo.isHawaiiMapRenderClipEnabled());
        // no toggle at all: the documented defaults
        assertEquals(1, MapNavApollo.getAvoidJamTimerPosition());
    }

    @Test
    public void confirmToastShowsItsMessageAndEmptyTextShowsNone() {
        Context context = RuntimeEnvironment.getApplication();
        ToastHelper.showConfirmToast(context, "");
        assertEquals(0, ShadowToast.shownToastCount());

        ToastHelper.showConfirmToast(context, "Route ready");
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(R.id.tv_msg);
        assertEquals("Route ready", message.getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }

    @Test
    public void dayAndNightSkinsGiveTheirOwnTextColourAndUnknownKeysTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        int day = context.getColor(DaySkinProvider.getDefault().getIntOrDefault("navNormalInfoTextColor", 0));
        int night = context.getColor(NightSkinProvider.getDefault().getIntOrDefault("navNormalInfoTextColor", 0));
        assertTrue(day != night);
        assertEquals(-7, DaySkinProvider.getDefault().getIntOrDefault("noSuchKey", -7));
    }

    @Test
    public void savedTwilightIsReadBackForItsDayOnlyAndAnotherDayGivesNone() {
        assertTrue(DayNightDB.saveDayInfo(new DayInfo("2026-12-13", 7.5, 16.75, "Beijing", new LatLng(39.9, 116.4))));

        DayInfo info = DayNightDB.loadDayInfo("2026-12-13");
        assertEquals(7.5, info.sunRise, 0.0);
        assertEquals(16.75, info.sunSet, 0.0);
        assertEquals(116.4, info.location.longitude, 1e-9);
        assertNull(DayNightDB.loadDayInfo("2026-12-14"));
    }

    @Test
    public void cityCodeIsKeptAndBecomesTheNavigationLoggerTag() {
        NavigationGlobalInfo.getInstance().setCityCode("1");
        assertEquals("1", NavigationGlobalInfo.getInstance().getCityCode());
        assertEquals("1", NavigationGlobal.loggerTag);
    }
}
