package com.lorsavia.wanxiang.jolt.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Geohash cells of the warn points: encoding a position, a cell's bounds, and the cells of a given
 * length that a circle touches.
 */
public class GeoHashUtils {

    static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    /** The geohash of length precision that holds the position. */
    public static String encode(double lat, double lng, int precision) {
        double minLat = -90, maxLat = 90, minLng = -180, maxLng = 180;
        StringBuilder hash = new StringBuilder(precision);
        boolean lngBit = true;
        int bits = 0;
        int value = 0;
        while (hash.length() < precision) {
            if (lngBit) {
                double mid = (minLng + maxLng) / 2;
                value = value << 1 | (lng >= mid ? 1 : 0);
                if (lng >= mid) minLng = mid; else maxLng = mid;
            } else {
                double mid = (minLat + maxLat) / 2;
                value = value << 1 | (lat >= mid ? 1 : 0);
                if (lat >= mid) minLat = mid; else maxLat = mid;
            }
            lngBit = !lngBit;
            if (++bits == 5) {
                hash.append(BASE32.charAt(value));
                bits = 0;
                value = 0;
            }
        }
        return hash.toString();
    }

    /** The cell's bounds: {minLat, maxLat, minLng, maxLng}. */
    static double[] bounds(String geohash) {
        double[] b = {-90, 90, -180, 180};
        boolean lngBit = true;
        for (int i = 0; i < geohash.length(); i++) {
            int value = BASE32.indexOf(geohash.charAt(i));
            if (value < 0) {
                throw new IllegalArgumentException("not a geohash: " + geohash);
            }
            for (int bit = 4; bit >= 0; bit--) {
                int side = lngBit ? 2 : 0;
                double mid = (b[side] + b[side + 1]) / 2;
                if ((value >> bit & 1) == 1) b[side] = mid; else b[side + 1] = mid;
                lngBit = !lngBit;
            }
        }
        return b;
    }

    /** The cells of the given length that a circle of radius metres around the position touches. */
    public static Set<String> geoHashesForCircle(int length, double lat, double lng, double radius) {
        Set<String> hashes = new HashSet<>();
        double dLat = Math.toDegrees(radius / MapUtils.EARTH_RADIUS);
        double dLng = dLat / Math.max(Math.cos(Math.toRadians(lat)), 1e-6);
        // the cell at the south-west corner of the circle's box, then every cell of the box
        double[] first = bounds(encode(Math.max(-90, lat - dLat), wrap(lng - dLng), length));
        double height = first[1] - first[0];
        double width = first[3] - first[2];
        // a box across the 180th meridian starts west of it
        double x0 = (first[2] + first[3]) / 2 > lng ? (first[2] + first[3]) / 2 - 360 : (first[2] + first[3]) / 2;
        for (double y = (first[0] + first[1]) / 2; y - height / 2 <= Math.min(90, lat + dLat); y += height) {
            for (double x = x0; x - width / 2 <= lng + dLng; x += width) {
                String hash = encode(y, wrap(x), length);
                double[] b = bounds(hash);
                // the cell's point nearest to the centre
                double nearLat = Math.max(b[0], Math.min(lat, b[1]));
                double nearLng = Math.max(b[2], Math.min(lng, b[3]));
                if (MapUtils.haversine(lng, lat, nearLng, nearLat) <= radius) {
                    hashes.add(hash);
                }
            }
        }
        return hashes;
    }

    static double wrap(double lng) {
        return lng >= 180 ? lng - 360 : lng < -180 ? lng + 360 : lng;
    }
}
