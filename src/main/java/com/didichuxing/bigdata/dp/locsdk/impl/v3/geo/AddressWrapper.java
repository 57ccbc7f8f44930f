/*
 * Holds one reverse-geocoding result together with the provider, time and coordinates it was
 * obtained for. The manager stores the result object and the text from serialize side by side, and
 * on load splits that text back into four fields to rebuild the wrapper.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import androidx.annotation.NonNull;

import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class AddressWrapper {
    public static final String DEFAULT_PROVIDER = "default";
    public static final String SEPARATOR = ",";

    /**
     * Returned by getCityId when there is no result; the manager also treats a latitude of this
     * value as the marker for unknown coordinates.
     */
    public static final int NO_CITY_ID = -1;

    public String provider;
    /**
     * Set from System.currentTimeMillis when a result arrives, or -1 when restored from storage
     * without saved info; the manager uses it for the minimum-interval check and as the key that
     * stops a city change from being reported twice.
     */
    public long reverseTime;
    public double latitude;
    public double longitude;
    public ReverseGeoResult reverseAddress;

    public AddressWrapper(@NonNull String provider, long reverseTime, double latitude, double longitude, @NonNull ReverseGeoResult reverseAddress) {
        this.provider = provider;
        this.reverseTime = reverseTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reverseAddress = reverseAddress;
    }

    public int getCityId() {
        return reverseAddress != null ? reverseAddress.city_id : NO_CITY_ID;
    }

    public String getCityName() {
        return reverseAddress != null ? reverseAddress.city_name : DEFAULT_PROVIDER;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public ReverseGeoResult getReverseAddress() {
        return reverseAddress;
    }

    public long getReverseTime() {
        return reverseTime;
    }

    /**
     * Produces provider, time, latitude and longitude joined by commas, for example
     * "gps,5000,39.9,116.4". The loader uses these fields only when splitting gives exactly four
     * parts, so a provider containing a comma makes it fall back to coordinates from the result.
     */
    public String serialize() {
        return provider + SEPARATOR + reverseTime + SEPARATOR + latitude + SEPARATOR + longitude;
    }

    @Override
    public String toString() {
        return "AddressWrapper{" +
                "mProvider='" + provider + '\'' +
                ", mReverseTime=" + reverseTime +
                ", mLatitude=" + latitude +
                ", mLongitude=" + longitude +
                ", mReverseAddress=" + reverseAddress +
                '}';
    }
}
