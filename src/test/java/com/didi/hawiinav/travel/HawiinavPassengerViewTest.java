package com.didi.hawiinav.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.hawiinav.outer.navigation.NavigationEasyOverlay;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The passenger's view of the driver's route, as the navigation factory hands it out. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavPassengerViewTest {

    @Test
    public void passengerSeesTheRouteAndTheCarMovingAlongIt() {
        PassengerController controller = NavCreater.createPassengerController(RuntimeEnvironment.getApplication());
        NavigationEasyOverlay overlay = startOnRoute(controller);

        assertEquals(3, overlay.routeLine.getPoints().size());
        // The car is not known yet; the start and end markers show on request.
        controller.setMarkerOvelayVisible(true);
        assertEquals(2, overlay.didiMap.getMarkers().size());

        // A fix just north of the second leg is attached to the line and the car stands there.
        NavigationGpsDescriptor fix = new NavigationGpsDescriptor();
        fix.provider = "gps";
        fix.latitude = 39.9003;
        fix.longitude = 116.415;
        controller.onLocationChanged(fix, 0, "");
        shadowOf(Looper.getMainLooper()).idle();

        LatLng car = controller.getCarPosition();
        assertNotNull(car);
        assertEquals(39.9, car.latitude, 1e-4);
        assertEquals(116.415, car.longitude, 1e-4);
        assertEquals(car.longitude, controller.getCarMarker().getPosition().longitude, 1e-9);
        // The line is cut where the car stands.
        assertEquals(116415000, overlay.routeLine.getTrueInsertPoint().getLongitudeE6(), 100);
    }

    @Test
    public void hiddenChoiceComesBackOnlyOnce() {
        PassengerController controller = NavCreater.createPassengerController(RuntimeEnvironment.getApplication());
        NavigationEasyOverlay overlay = startOnRoute(controller);
        NavigationPlanDescriptor other = controller.parseRouteData(route("8", 39.91));
        controller.setMultiRoute(controller.parseRouteData(route("7", 39.9)), Arrays.asList(other));

        controller.clearMultiRoute(Arrays.asList("8"));

        assertEquals(false, overlay.multiRoutes.get("8").isVisible());
        assertTrue(controller.restroreHideRoute("8"));
        assertTrue(overlay.multiRoutes.get("8").isVisible());
        assertEquals(false, controller.restroreHideRoute("8"));
    }

    private static NavigationEasyOverlay startOnRoute(PassengerController controller) {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        DidiMap map = mapView.getMap();
        controller.setMapView(mapView);
        controller.createOverlay();
        controller.setCarAnimateEnable(false);
        controller.setRoute(controller.parseRouteData(route("7", 39.9)), false);
        controller.addToMap(map, true);
        controller.startNavi();
        return ((PassengerControllerV3) controller).controllerV2.naviOverlay;
    }

    /** A route due east from (lat, 116.40) in two legs of 0.01 degrees. */
    private static PassengerRoute route(String id, double lat) {
        PassengerRoute route = new PassengerRoute();
        route.routeid = id;
        route.points = new ArrayList<>(Arrays.asList(new LatLng(lat, 116.40), new LatLng(lat, 116.41),
                new LatLng(lat, 116.42)));
        return route;
    }
}
