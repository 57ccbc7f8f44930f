package com.didi.map.element.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.element.draw.fence.FenceManagement;
import com.didi.map.element.draw.fence.MapFence;
import com.didi.map.element.draw.marker.MiniBusStationMarkerWrapper2;
import com.didi.map.element.draw.model.MapElementDrawCallback;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.draw.model.MinibusAddressMarkerData;
import com.didi.map.element.draw.view.MinibusBubbleMarkerView;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The minibus station bubble: a long station name is cut, an empty note reads "near"; a station's
 * markers; the fences drawn on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MinibusMarkerTest {

    @Test
    public void anAddressWithArrowShowsACutNameAndTheNearNote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MinibusBubbleMarkerView view = new MinibusBubbleMarkerView(activity);
        view.setMarkerViewData(new MinibusAddressMarkerData(MinibusAddressMarkerData.Companion.getGET_ON_SIGN(),
                MinibusAddressMarkerData.NO_ICON, "Central Station North Gate 3", "",
                MinibusAddressMarkerData.ContentDisplayType.CONTENT_COLOR_ADDRESS_ARROW));

        assertEquals("Central Sta...", ((TextView) view.findViewById(R.id.tv_text)).getText().toString());
        TextView desc = view.findViewById(R.id.tv_desc);
        assertEquals(activity.getString(R.string.near), desc.getText().toString());
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.im_right_arrow).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.im_text).getVisibility());
        View content = view.findViewById(R.id.layout_content);
        assertEquals(content.getMeasuredWidth() + 16, view.findViewById(R.id.bubble_shadow_container).getLayoutParams().width);
    }

    @Test
    public void aFenceOutlineIsClosedAndReplacedByTheNextFence() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        map.getView().layout(0, 0, 1000, 1000);
        FenceManagement fences = new FenceManagement(app, map);
        FenceInfo square = new FenceInfo();
        square.fenceId = "7";
        square.polygon = new ArrayList<>();
        double[][] corners = {{39.90, 116.40}, {39.90, 116.41}, {39.91, 116.41}, {39.91, 116.40}};
        for (double[] corner : corners) {
            FenceLatLng vertex = new FenceLatLng();
            vertex.lat = corner[0];
            vertex.lng = corner[1];
            square.polygon.add(vertex);
        }

        fences.attachToMap(square);
        fences.attachToMap(square);
        assertEquals(1, fences.getMapFences().size());
        MapFence fence = fences.getMapFence("7");
        assertEquals(5, fence.getVertexes().size());
        assertEquals(fence.getVertexes().get(0), fence.getVertexes().get(4));
        fences.detachFromMap();
        assertTrue(fences.getMapFences().isEmpty());
    }

    @Test
    public void theDepartureSceneAsksForItsOrdersParkingLinesAndTellsTheCallerWhenNoneCome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        MapElementDrawScene scene = new MapElementDrawScene(map, "departure_confirm_page");
        MapElementDrawInputConfig config = new MapElementDrawInputConfig();
        config.mContext = app;
        config.orderId = "o1";
        config.parkLineParam = new ParkLineParam();
        int[] failed = {0};
        config.mapElementDrawCallback = new MapElementDrawCallback() {
            public void OnGetMapElementSuccess(List<IMapElement> draws) { }
            public void OnGetMapElemntFail() { failed[0]++; }
        };

        scene.enter(config);
        assertEquals("o1", config.parkLineParam.orderId);
        for (int i = 0; i < 100 && failed[0] == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, failed[0]);
        scene.leave();
    }

    @Test
    public void aStationShowsItsMarkersOnceAndRebuildsThemForANewNote() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        MiniBusStationMarkerWrapper2 station = new MiniBusStationMarkerWrapper2(app, map);
        station.setLatLng(new LatLng(39.9, 116.4));
        station.setAddressName("North Gate");
        station.setResId(R.drawable.map_minibus_station_icon);
        station.setIconResId(R.drawable.map_minibus_station_icon);

        station.showTextMarker();
        station.showIconMarker();
        station.showDotMarker();
        Marker text = station.getTextMarker();
        assertNotNull(text);
        assertNotNull(station.getIconMarker());
        assertNotNull(station.getDotMarker());
        station.showTextMarker();
        assertSame(text, station.getTextMarker());

        station.updateDescMarker("2 min walk");
        assertNotSame(text, station.getTextMarker());
        assertNotNull(station.getDotMarker());
        station.removeMarker();
        assertNull(station.getTextMarker());
        assertNull(station.getIconMarker());
    }
}
