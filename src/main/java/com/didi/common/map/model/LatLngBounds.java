/*
 * Describes a latitude/longitude box by its southwest and northeast corners; a west longitude
 * greater than the east one means the box wraps across the ±180 meridian. Containment, centering
 * and extending all branch on that wrapped case. The span helpers measure longitude gaps modulo
 * 360, so extend and Builder.include move whichever edge needs the shorter reach. Builder starts
 * empty, accumulates points, and build turns the collected edges into corners.
 */
package com.didi.common.map.model;

import java.math.BigDecimal;
import java.util.List;

public final class LatLngBounds {

    public static double eastSpan(double west, double east) {
        return computeEastSpan(west, east);
    }

    public static double westSpan(double west, double east) {
        return computeWestSpan(west, east);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Computes (west − east + 360) mod 360 in BigDecimal values built from Double.toString, which
     * keeps decimal inputs exact. For example, west 10 and east 5 give 5, and west 170 and east
     * −170 give 340.
     */
    public static double computeEastSpan(double west, double east) {
        BigDecimal westBigDecimal = new BigDecimal(Double.toString(west));
        BigDecimal eastBigDecimal = new BigDecimal(Double.toString(east));
        BigDecimal circleBigDecimal = new BigDecimal(Double.toString(360));
        return westBigDecimal.subtract(eastBigDecimal).add(circleBigDecimal).divideAndRemainder(circleBigDecimal)[1].doubleValue();
    }

    /**
     * Mirror of computeEastSpan, computing (east − west + 360) mod 360; for example, west 20 and
     * east 25 give 5.
     */
    public static double computeWestSpan(double west, double east) {
        BigDecimal westBigDecimal = new BigDecimal(Double.toString(west));
        BigDecimal eastBigDecimal = new BigDecimal(Double.toString(east));
        BigDecimal circleBigDecimal = new BigDecimal(Double.toString(360));
        return eastBigDecimal.subtract(westBigDecimal).add(circleBigDecimal).divideAndRemainder(circleBigDecimal)[1].doubleValue();
    }

    public final LatLng southwest;

    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public final boolean containsLatitude(double lat) {
        return (southwest.latitude <= lat && lat <= northeast.latitude);
    }

    public final boolean containsLongitude(double lng) {
        double west = this.southwest.longitude;
        double east = this.northeast.longitude;
        // When west exceeds east the range wraps: west 170 and east −170 accept 175 and −175 but
        // reject 0.
        return west <= east ? west <= lng && lng <= east : west <= lng || lng <= east;
    }

    public boolean contains(LatLng latLng) {
        return containsLatitude(latLng.latitude) && containsLongitude(latLng.longitude);
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds o = (LatLngBounds) that;
        return !southwest.equals(o.southwest)
                || !northeast.equals(o.northeast) ? false : true;
    }

    public LatLng getCenter() {
        double swLat = southwest.latitude;
        double neLat = northeast.latitude;
        double lat = (swLat + neLat) / 2;

        double neLng = northeast.longitude;
        double swLng = southwest.longitude;
        double lng;
        if (swLng <= neLng) {
            lng = (swLng + neLng) / 2;
        } else {
            // For a wrapped box, the east edge is shifted by 360 before averaging: southwest 160
            // and northeast −170 give (−170 + 360 + 160) / 2 = 175.
            lng = (neLng + 360 + swLng) / 2;
        }
        return new LatLng(lat, lng);
    }

    public LatLngBounds extend(LatLng point) {
        double minLat = Math.min(southwest.latitude, point.latitude);
        double maxLat = Math.max(northeast.latitude, point.latitude);
        double minLng = southwest.longitude;
        double maxLng = northeast.longitude;
        double lng = point.longitude;
        // A longitude outside the box moves whichever edge needs the smaller reach. With edges 10
        // and 20, point 5 gives an east span of 5 against a west span of 345, so it becomes the
        // new west edge. Point 25 gives 345 against 5, so it becomes the new east edge.
        if (containsLongitude(lng)) {
            // No-op.
        } else if (computeEastSpan(minLng, lng) < computeWestSpan(maxLng, lng)) {
            minLng = lng;
        } else {
            maxLng = lng;
        }
        return new LatLngBounds(new LatLng(minLat, minLng),
                new LatLng(maxLat, maxLng));
    }

    public static final class Builder {
        public double southLat;
        public double northLat;
        public double westLng;
        public double eastLng;

        public Builder() {
            // Infinite latitude bounds let the first included point set both min and max. NaN
            // longitudes mark that no point has been included yet, and calling build before any
            // include yields these sentinels as corners.
            southLat = Double.POSITIVE_INFINITY;
            northLat = Double.NEGATIVE_INFINITY;
            westLng = Double.NaN;
            eastLng = Double.NaN;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(southLat, westLng),
                    new LatLng(northLat, eastLng));
        }

        public final boolean containsLongitude(double lng) {
            return westLng <= eastLng ? westLng <= lng && lng <= eastLng : westLng <= lng || lng <= eastLng;
        }

        public Builder include(LatLng point) {
            southLat = Math.min(southLat, point.latitude);
            northLat = Math.max(northLat, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(westLng)) {
                westLng = lng;
                eastLng = lng;
            } else if (containsLongitude(lng)) {
                // No-op. {westLng, eastLng} already includes lng.
            } else if (eastSpan(westLng, lng) < westSpan(eastLng, lng)) {
                westLng = lng;
            } else {
                eastLng = lng;
            }
            return this;
        }

        public Builder include(List<LatLng> points) {
            if (null == points) {
                return this;
            }
            for (LatLng item : points) {
                include(item);
            }
            return this;
        }
    }
}
