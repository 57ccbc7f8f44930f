package com.lorsavia.wanxiang.jolt.utils;

import java.util.ArrayList;
import java.util.List;

/** Distances (metres) between positions and geohash cells, and a cell's neighbours. */
public class MapUtils {

    static final double EARTH_RADIUS = 6371000.0;

    /** The great-circle distance in metres; longitude comes before latitude. */
    public static double haversine(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The eight cells around geohash, of its length (a new list the caller may add to). */
    public static List<String> getNeighbors(String geohash) {
        double[] b = GeoHashUtils.bounds(geohash);
        double height = b[1] - b[0];
        double width = b[3] - b[2];
        double lat = (b[0] + b[1]) / 2;
        double lng = (b[2] + b[3]) / 2;
        List<String> neighbors = new ArrayList<>(8);
        for (int dy = 1; dy >= -1; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                double y = lat + dy * height;
                if ((dx == 0 && dy == 0) || y > 90 || y < -90) {
                    continue;
                }
                neighbors.add(GeoHashUtils.encode(y, GeoHashUtils.wrap(lng + dx * width), geohash.length()));
            }
        }
        return neighbors;
    }

    /** The position's cell followed by its neighbours. */
    public static List<String> encodeWithNeighbors(double lat, double lng, int precision) {
        String geohash = GeoHashUtils.encode(lat, lng, precision);
        List<String> cells = new ArrayList<>(9);
        cells.add(geohash);
        cells.addAll(getNeighbors(geohash));
        return cells;
    }

    /** Metres from the position to the centre of the geohash cell. */
    public static double distanceToGeohash(double lat, double lng, String geohash) {
        double[] b = GeoHashUtils.bounds(geohash);
        return haversine(lng, lat, (b[2] + b[3]) / 2, (b[0] + b[1]) / 2);
    }
}
