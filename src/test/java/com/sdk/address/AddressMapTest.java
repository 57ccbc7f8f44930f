package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.sdk.address.address.confirm.search.ISearchView;
import com.sdk.address.address.confirm.search.page.BaseMapPage;
import com.sdk.address.address.confirm.search.page.MapPageController;
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout;
import com.sdk.address.address.confirm.search.widget.SearchListLayout;
import com.sdk.poibase.PoiSelectParam;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.collision.CollisionMarker;
import com.sdk.address.address.confirm.departure.WalkRoute;
import com.sdk.address.address.confirm.search.page.map.OnMapMarkerClickListener;
import com.sdk.address.address.confirm.search.page.map.SearchMapElementManger;
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the address pages draw on the common map: the walk to the pick-up point and the search results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressMapTest {

    @Test
    public void walkRouteIsADashedLineFromTheUserToThePickUpPoint() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.onCreate(null);
        WalkRoute route = new WalkRoute(mapView, "13800000000");
        LatLng user = new LatLng(39.9000, 116.4000);
        LatLng pickUp = new LatLng(39.9010, 116.4010);
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(user, 18));

        route.setRoute(user, pickUp);
        assertEquals(Arrays.asList(user, pickUp), route.routeLine.getPoints());
        assertEquals(LineOptions.LINE_STYLE_DASH, route.routeLine.getStyle());
        assertEquals(20, route.routeLine.getWidth());
        assertSame(route.routeLine, route.getRouteElements().get(0));

        // a step that moves less than 5 px on the screen keeps the line; a walk past that redraws it
        LatLng step = new LatLng(39.900001, 116.4000);
        route.updateRouteIfMoved(step);
        assertEquals(user, route.startPoint);
        LatLng walked = new LatLng(39.9005, 116.4005);
        route.updateRouteIfMoved(walked);
        assertEquals(Arrays.asList(walked, pickUp), route.routeLine.getPoints());

        route.stop();
        assertNull(route.getRouteElements());
        assertNull(route.locationListener);
    }

    private static SearchPoiDataPair poi(String name, double lat, double lng) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = name;
        poi.base_info.lat = lat;
        poi.base_info.lng = lng;
        return SearchPoiDataPair.of(poi, SearchPoiDataPair.MAIN_POI_TYPE);
    }

    @Test
    public void searchResultsAreAnIconAndALabelEachAndTheSelectedOneIsTheMapsElements() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        final List<LatLng> clicks = new ArrayList<>();
        SearchMapElementManger manager = new SearchMapElementManger(map, new OnMapMarkerClickListener() {
            @Override
            public void onMapClick(LatLng position) {
                clicks.add(position);
            }

            @Override
            public void onMarkerClick(String tag, SearchPoiDataPair pair) {
            }

            @Override
            public void onMarkerInfoClick(String tag, SearchPoiDataPair pair) {
            }
        });
        SearchPoiDataPair station = poi("West Station", 39.89, 116.32);
        SearchPoiDataPair park = poi("", 39.99, 116.30);

        manager.showMarkers(Arrays.asList(station, park));
        assertEquals(2, clicks.size());
        assertNull(manager.getElements());

        manager.showMarker(false, station);
        List<IMapElement> selected = manager.getElements();
        assertNotNull(selected);
        // the named poi has its icon and its label; the label ranks below the icon
        assertEquals(2, selected.size());
        CollisionMarker icon = (CollisionMarker) selected.get(0);
        CollisionMarker label = (CollisionMarker) selected.get(1);
        assertTrue(icon.getPriority() > label.getPriority());
        assertEquals(station.rpcPoi.base_info.lat, icon.getPosition().latitude, 1e-9);

        manager.setSelectMode(false);
        assertFalse(station.isSelected());
        assertNull(manager.getElements());
    }

    @Test
    public void theSearchPagesSwitchFromTheListToAPoiAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(app);
        mapView.onCreate(null);
        FrameLayout content = new FrameLayout(app);
        SearchBottomLayout card = new SearchBottomLayout(app);
        card.setId(R.id.search_bottom_confirm_layout);
        SearchListLayout list = new SearchListLayout(app);
        list.setId(R.id.search_bottom_List_layout);
        content.addView(card);
        content.addView(list);
        List<RpcPoi> shown = new ArrayList<>();
        ISearchView searchView = new ISearchView() {
            public void showSelectedPoi(RpcPoi startPoi, RpcPoi endPoi, String errno, RpcPoi ugcPoi) { }
            public void showPoiCard(RpcPoi poi) { shown.add(poi); }
            public boolean isPageVisible() { return true; }
            public boolean isLoading() { return false; }
            public boolean isDragging() { return false; }
        };
        PoiSelectParam param = new PoiSelectParam();
        param.addressType = 2;
        MapPageController controller = new MapPageController(param, mapView.getMap(), content, searchView);

        controller.init("top_tip_content_search_entrance");
        assertEquals(1, controller.getCurrentPageType());
        // a list page that shows nothing yet is not left for
        assertFalse(controller.backToSearchList());

        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = "East Gate";
        poi.base_info.lat = 39.9;
        poi.base_info.lng = 116.4;
        controller.setSearchPoi(param, poi, "search_poi", "search_list_item_click_entrance");
        assertEquals(BaseMapPage.POI_PAGE_ID, controller.getCurrentPage().getSceneId());
        assertEquals(Arrays.asList(poi), shown);

        assertTrue(controller.backToSearchList());
        assertEquals(BaseMapPage.LIST_PAGE_ID, controller.getCurrentPage().getSceneId());
    }
}
