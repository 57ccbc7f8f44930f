/*
 * Snaps raw GPS fixes onto a route for the map's route-binding hook. The constructor creates the
 * matching engine, and setRoute loads the route shape in Mercator coordinates. bindPos copies each
 * fix into an input record, lets the engine fill an output record, and converts the matched
 * location to Mercator for the map.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public class BindEngineWrap implements DidiMapExt.RouteBindEngine {

    public final MJOEngineImpl mRouteBindEngine;

    public BindEngineWrap() {
        mRouteBindEngine = new MJOEngineImpl("VecBind");
        mRouteBindEngine.create();
    }

    @Override
    public DidiMapExt.BindPos bindPos(LatLng gpsPosition, float gps_bearing, float gps_accurry, float gps_speed, long gps_timestamp) {
        NavigationAttachResult in = new NavigationAttachResult();
        in.location = new LatLng(gpsPosition.latitude, gpsPosition.longitude);
        in.direction = gps_bearing;
        in.locationAccuracy = gps_accurry;
        in.velocity = gps_speed;
        in.timeStamp = gps_timestamp;

        NavigationAttachResult out = new NavigationAttachResult();
        // The return value decides only the reported segment index. All other result fields are
        // read from out whatever it returns.
        boolean isBindOk = mRouteBindEngine.matchGps(in, out);

        MercatorLatLng mercator = MercatorUtils.toMercator(out.location);

        DidiMapExt.BindPos res = new DidiMapExt.BindPos();
        // A failed match reports index -1. bindOk comes separately from the output's attach flag,
        // so the two are set independently.
        res.index = isBindOk ? out.segmentIndex : -1;
        res.shapeOffset = out.shapeOffset;
        res.pos = new DidiMapExt.Mercator();
        res.pos.latitude = mercator.lat;
        res.pos.longitude = mercator.lng;
        res.bindOk = out.isValidAttach;
        res.heading = out.direction;
        return res;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        mRouteBindEngine.destroy();
    }

    @Override
    public void setRoute(ArrayList<DidiMapExt.Mercator> shape) {
        mRouteBindEngine.setRouteFromMercator(shape);
    }
}
