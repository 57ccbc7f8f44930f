package com.didi.sdk.map.mappoiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.mappoiselect.model.DepartureMatcher;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picking the departure point: a point saved by another product line snaps to its address; the pin's skin. */
@RunWith(RobolectricTestRunner.class)
public class DeparturePoiSelectTest {

    @Test
    public void aNearbyPointSnapsToTheAddressSavedByAnotherBusiness() {
        RpcPoi saved = new RpcPoi();
        saved.base_info = new RpcPoiBaseInfo();
        saved.base_info.lat = 39.9;
        saved.base_info.lng = 116.4;
        DepartureMatcher matcher = new DepartureMatcher(260, saved);

        LatLng near = new LatLng(39.900004, 116.4);
        LatLng snapped = matcher.matchDeparture(near, 258);
        assertEquals(39.9, snapped.latitude, 0);
        assertSame(near, matcher.matchDeparture(near, 260));
        LatLng far = new LatLng(39.91, 116.4);
        assertSame(far, matcher.matchDeparture(far, 258));
    }

    @Test
    public void thePinsSkinFollowsTheConfirmMode() {
        assertEquals(com.didi.sdk.map.common.R.drawable.mappoiselect_recommend_departure_new, SkinProvider.getRecommendPoiIcon("departure"));
        assertEquals(com.didi.sdk.map.common.R.drawable.mappoiselect_recommend_common_new, SkinProvider.getRecommendPoiIcon("common_address_confirm_mode"));
        assertEquals(com.didi.sdk.map.common.R.drawable.destination_recommendition_bottom_new, SkinProvider.getRecommendPoiIcon("destination"));
        // Departure mode shows the destination's loading text; only the after-start confirm shows the start's.
        assertEquals(com.didi.sdk.map.common.R.string.destaination_get_address_by_drag, SkinProvider.getPinLoadingBubbleText("departure"));
        assertEquals(com.didi.sdk.map.common.R.string.common_get_address_by_drag, SkinProvider.getPinLoadingBubbleText("order_after_start_poi_confirm"));
    }
}
