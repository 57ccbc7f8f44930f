package com.didi.sdk.keyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.sdk.keyreport.ui.widge.HpDepartureMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreDeparturePinTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Map mapInPage(FrameLayout page) {
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        page.addView(map.getView());
        return map;
    }

    @Test
    public void thePinStandsOverTheMapGrowsWhenEnlargedAndComesOffAgain() {
        FrameLayout page = new FrameLayout(app);
        Map map = mapInPage(page);
        HpDepartureMarker pin = HpDepartureMarker.addMarker(app, map);
        assertSame(page, pin.getMarker().getParent());

        pin.enLarge();
        assertEquals(1.2f, pin.getMarker().getScaleX(), 0.001f);
        pin.setNormal();
        assertEquals(1f, pin.getMarker().getScaleX(), 0.001f);

        HpDepartureMarker.removeMarker(map);
        assertNull(pin.getMarker().getParent());
        assertNull(HpDepartureMarker.addMarker(app, null));
    }
}
