package com.didi.hummerx.internal.didimap.multiroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.hummerx.internal.didimap.multiroute.utils.DJUtils;
import com.didi.map.sdk.proto.passenger.IconType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** hummerx's multi-route helpers: the route tips shown at most three times per kind, and a route's centre. */
@RunWith(RobolectricTestRunner.class)
public class HummerMultirouteTest {

    @Test
    public void eachTipKindIsShownThreeTimesAndAFutureNormalTipNever() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            assertTrue(DJUtils.isBubblePageRouteTipsNumLegal(context, IconType.Jam, true));
        }
        assertFalse(DJUtils.isBubblePageRouteTipsNumLegal(context, IconType.Jam, true));
        assertTrue(DJUtils.isBubblePageRouteTipsNumLegal(context, IconType.Close, false));
        assertFalse(DJUtils.isBubblePageRouteTipsNumLegal(context, IconType.WillNormal, true));
    }

    @Test
    public void routeCentreIsTheMiddleOfItsBounds() {
        LatLng centre = DJUtils.getCenterByList(Arrays.asList(new LatLng(30, 120), new LatLng(30.2, 120.4), new LatLng(30.1, 120.1)));
        assertEquals(30.1, centre.latitude, 1e-6);
        assertEquals(120.2, centre.longitude, 1e-6);
    }

    @Test
    public void pointOneKilometreEastAtSixtyDegreesNorthLiesEastOfTheStart() {
        LatLng point = DJUtils.getLatLngByDistance(60, 10, Math.PI / 2, 1000);
        assertEquals(10.018, point.longitude, 1e-3);
    }
}
