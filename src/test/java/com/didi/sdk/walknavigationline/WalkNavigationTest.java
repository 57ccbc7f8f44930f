package com.didi.sdk.walknavigationline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.navigation.data.NaviRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The walking line from the passenger to the pick-up point, drawn on the common map. */
@RunWith(RobolectricTestRunner.class)
public class WalkNavigationTest {

    private Line line;
    private int distance = -1;
    private int failure;

    private final WalkNavigationLineCallback callback = new WalkNavigationLineCallback() {
        @Override
        public void onSuccess(Line drawn) {
            line = drawn;
        }

        @Override
        public void onSuccess(NaviRoute route, int totalDistance) {
            distance = totalDistance;
        }

        @Override
        public void onFail(int errorCode) {
            failure = errorCode;
        }
    };

    private WalkNavigationManager walk(Map map, LatLng passenger, LatLng pickUp) {
        Application app = RuntimeEnvironment.getApplication();
        WalkNavigationParams params = new WalkNavigationParams(passenger, pickUp, "token", "7", 1, "order-1", 4, "",
                callback, true);
        // no walking-route service here: the straight dotted line is drawn
        params.setUseRealWalNavi(false);
        return new WalkNavigationManager(app, map, params, "test");
    }

    @Test
    public void aStraightLineLeadsToThePickUpPointUnlessItIsTooFar() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        WalkNavigationManager near = walk(map, new LatLng(39.9000, 116.4000), new LatLng(39.9009, 116.4000));
        near.drawWalkNavigationLine();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(line);
        assertEquals(2, line.getPoints().size());
        assertEquals(100, distance, 2);
        near.onDestroy();

        line = null;
        WalkNavigationManager far = walk(map, new LatLng(39.9000, 116.4000), new LatLng(39.9500, 116.4000));
        far.drawWalkNavigationLine();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WalkNavigationLineCallback.ERROR_DISTANCE_OVER_MAX_LIMIT, failure);
        assertNull(line);
        far.onDestroy();
    }
}
