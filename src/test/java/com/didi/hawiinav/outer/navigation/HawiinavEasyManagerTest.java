package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The passenger's navigation manager: the engine's lane and voice events reach the page's listener. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavEasyManagerTest {

    @Test
    public void laneAndVoiceOfTheEngineReachThePage() {
        NavigationEasyManager manager = new NavigationEasyManager(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        manager.setNavigationListener(new OnNavigationListenerAdapter() {
            @Override
            public void onShowLanePicture(String laneType, NavigationLaneDescriptor lane) {
                heard.add("lane " + lane.lane + " " + lane.laneCount + " " + lane.mapPoint.latitude + " " + lane.startIndex);
            }

            @Override
            public int onVoiceTextPlay(NavVoiceText text) {
                heard.add("voice " + text.voiceText);
                return 1;
            }
        });
        RouteGuidanceLaneInfo lane = new RouteGuidanceLaneInfo();
        lane.arrow = "AB";
        lane.flag = "00";
        lane.property = "00";
        lane.startIndex = 4;
        lane.location = new LatLng(39.9, 116.4);
        manager.engineCallback.showLaneInfoAt("r1", lane);
        NavVoiceText voice = new NavVoiceText_V2();
        voice.voiceText = "前方右转";
        assertEquals(1, manager.engineCallback.onVoiceText(voice));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[lane AB 2 39.9 4, voice 前方右转]", heard.toString());
    }

    @Test
    public void positionWithoutAnAttachedPointKeepsTheProgress() {
        NavigationEasyManager manager = new NavigationEasyManager(RuntimeEnvironment.getApplication());
        Route route = new Route(10, 1000);
        route.setSourceTag("r1");
        manager.setRoute(new NavigationPlanDescriptor_V2(route), false);
        manager.engineCallback.onAttachedPoint("r1", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.passedPoints);
    }
}
