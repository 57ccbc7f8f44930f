package com.didi.common.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The navigation and shared-route facades over the common map, as their factories build them (the DiDi
 * SCTX passenger needs the nav part's {@code NaviWrapper}, not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImNavigationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNavigationWhoseVendorNavigationIsMissingFallsBackToOneThatGuidesNothingButKeepsItsMode() {
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        DidiNavigation navigation = new DidiNavigation(app, map);
        assertTrue(navigation.getDelegate() instanceof EmptyNavigation);
        assertFalse(navigation.startNavi(null));
        navigation.setGuideDayNightMode(NaviDayNightTypeEnum.NIGHT);
        assertTrue(navigation.isNowNightMode());
        navigation.destroy();
    }

    @Test
    public void aSharedRoutePassengerOnAMapWithoutTheDiDiEngineHasNoDelegateAndAnswersItsDefaults() {
        Map empty = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        SctxPassenger none = new SctxPassenger(app, empty, "260");
        assertNull(none.delegate);
        none.setOrderProperty("o-1", 2, 260, new LatLng(40.0, 116.3), new LatLng(40.1, 116.4),
                new LatLng(39.9, 116.2), "86", 1L);
        assertEquals(0, none.getOrderStage());
        assertEquals(0, none.getOrderRouteRequest().length);
        none.destroy();
    }
}
