package com.didi.map.outer.map;

import android.content.Context;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map engine's map (the class {@link MapCreater} loads by name). The engine and
 * its renderer are not rebuilt here: this map keeps its camera, overlays and switches as
 * {@link DidiMapExt} holds them and draws nothing.
 */
public class DidiMap_V1 extends DidiMapExt {

    public DidiMap_V1(MapView mapView, Context context) {
        super(mapView);
    }

    /** This stand-in decodes no traffic event data, so no event stands on a route. */
    @Override
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        return new ArrayList<>();
    }

    /** The engine places no traffic icon on a route here, so none is passed. */
    @Override
    public boolean removeTrafficIcon(long routeId, int segmentIndex, double shapeOffset) {
        return false;
    }

    /** No enlarged-junction image is drawn here: it has no size. */
    @Override
    public int[] getWhOfVec() {
        return new int[]{0, 0};
    }

    /** No engine takes the enlarged-junction data here. */
    @Override
    public boolean setVecEnlargeData(String path, byte[] data, int length, int index) {
        return false;
    }

    /** No renderer draws the enlarged junction here: no image. */
    @Override
    public byte[] genVecEnlargePNGImage(byte[] data, int length) {
        return null;
    }

    @Override
    public void setVecEnlargeGpsBind(double longitude, double latitude, float heading, float accuracy, float speed, long time) {
    }

    /** No enlarged-junction view loads here: the listener hears nothing and no route is bound. */
    @Override
    public ArrayList<LatLng> loadMJOAndGetBindRoute(long sessionId, int linkIndex, MJOListener listener,
            byte[] data, ArrayList<MJOLinkInfo> links, long routeId) {
        return null;
    }
}
