/*
 * Represents a latitude/longitude rectangle whose longitude span may cross the ±180° meridian; a
 * west edge greater than the east edge means the span wraps. contains, including and getCenter all
 * read the two corners through this wrap rule. The nested Builder applies the same rule while
 * accumulating points one at a time. Instances are immutable: including returns a new bounds.
 */
package com.mivalio.android.map.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLngBounds implements Parcelable {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest,
                        LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng pt) {
        return betweenLat(pt.lat) && betweenLng(pt.lng);
    }

    public LatLngBounds including(LatLng pt) {
        // Latitude never wraps, so a plain min and max is enough here.
        double south = Math.min(southwest.lat, pt.lat);
        double north = Math.max(northeast.lat, pt.lat);
        double west = southwest.lng;
        double east = northeast.lng;
        double ptLng = pt.lng;
        if (!betweenLng(ptLng)) {
            // Extends whichever edge is nearer to the point. Example: west 10, east 20, point 5
            // gives above 5 and below 345, so west becomes 5.
            if (above(west, ptLng) < below(east, ptLng)) {
                west = ptLng;
            } else {
                east = ptLng;
            }
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    public LatLng getCenter() {
        double centerLat = (southwest.lat + northeast.lat) / 2.0;
        double centerLng;
        double eastLng = northeast.lng;
        double westLng = southwest.lng;
        if (westLng <= eastLng) {
            centerLng = (eastLng + westLng) / 2.0;
        } else {
            // Wrapped span: west 170 and east -170 give (360 - 170 + 170) / 2 = 180. The result
            // can exceed 180; for example, west 170 and east -160 give 185.
            centerLng = (360.0 + eastLng + westLng) / 2.0;
        }
        return new LatLng(centerLat, centerLng);
    }

    private boolean betweenLat(double lat) {
        return southwest.lat <= lat && lat <= northeast.lat;
    }

    private boolean betweenLng(double lng) {
        double west = southwest.lng, east = northeast.lng;
        if (west <= east) {
            return west <= lng && lng <= east;
        } else {
            // When the span wraps, a point is inside if it lies on either side of the meridian.
            // With west 170 and east -170, the point 175 passes and 0 fails.
            return west <= lng || lng <= east;
        }
    }

    private static double above(double a, double b) {
        // Gives how far b lies west of a, in the range [0, 360). For example, above(10, 5) = 5;
        // below is the eastward counterpart, so below(20, 25) = 5.
        return (a - b + 360.0) % 360.0;
    }

    private static double below(double a, double b) {
        return (b - a + 360.0) % 360.0;
    }

    /**
     * Collects points and builds the smallest {@link LatLngBounds} containing them.
     */
    public static final class Builder {

        /**
         * The infinite starting values let the first include overwrite both latitude bounds.
         */
        private double minLat = Double.POSITIVE_INFINITY;
        private double maxLat = Double.NEGATIVE_INFINITY;
        /**
         * NaN marks "no point yet"; the first include sets both longitudes to that point's value.
         */
        private double minLng = Double.NaN;
        private double maxLng = Double.NaN;

        /**
         * Extends this builder to include the given coordinate.
         */
        public Builder include(LatLng p) {
            minLat = Math.min(minLat, p.lat);
            maxLat = Math.max(maxLat, p.lat);
            double lng = p.lng;
            if (Double.isNaN(minLng)) {
                minLng = lng;
                maxLng = lng;
            } else {
                if (!betweenLng(lng)) {
                    if (above(minLng, lng) < below(maxLng, lng)) {
                        minLng = lng;
                    } else {
                        maxLng = lng;
                    }
                }
            }
            return this;
        }

        private boolean betweenLng(double lng) {
            if (minLng <= maxLng) {
                return minLng <= lng && lng <= maxLng;
            } else {
                return minLng <= lng || lng <= maxLng;
            }
        }

        /**
         * Builds the requested latitude/longitude aligned rectangular region.
         */
        public LatLngBounds build() {
            // Called with no include beforehand, this yields latitudes +∞/−∞ and NaN longitudes.
            return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        }

    }

    public static final Creator<LatLngBounds> CREATOR = new LatLngBoundsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the corners back in this same order, southwest then
        // northeast.
        dest.writeParcelable(this.southwest, flags);
        dest.writeParcelable(this.northeast, flags);
    }

    protected LatLngBounds(Parcel in) {
        this.southwest = in.readParcelable(LatLng.class.getClassLoader());
        this.northeast = in.readParcelable(LatLng.class.getClassLoader());
    }

}
