package com.didi.drouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The router's tables name classes of other packages; a route opens its page, an unknown one nothing. */
@RunWith(RobolectricTestRunner.class)
public class DRouterTest {

    @Test
    public void aRouteOpensItsPageAndAnUnknownRouteNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.init(host.getApplication());
        List<Result> results = new ArrayList<>();
        DRouter.build("OneTravel://minibus/showStations").putExtra("universal_pay_params", "{}")
                .start(host, results::add);
        DRouter.build("onetravel://router/page/unknown").x0(host, results::add);
        assertEquals(2, results.size());
        assertTrue(results.get(0).isActivityStarted);
        assertEquals("OneTravel://minibus/showStations", results.get(0).request.getUri());
        assertFalse(results.get(1).isActivityStarted);
        assertEquals("com.sdk.address.address.view.MiniBusShowDepartureAndDestinationActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getApplication(), DRouter.getContext());
    }
}
