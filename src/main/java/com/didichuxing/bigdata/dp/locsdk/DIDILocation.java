package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

/**
 * One fix of the location SDK: position, altitude, accuracy, bearing and speed, the provider
 * and source that gave it, its coordinate system (0 WGS-84, else GCJ-02), its fix time and the
 * local time it arrived, its error (0 for none) and extras. It travels in intents (Parcelable).
 */
public class DIDILocation implements Parcelable {

    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";
    public static final String PROVIDER_PASSIVE = "passive";
    public static final String PROVIDER_FUSED = "fused";
    public static final String PROVIDER_BLUETOOTH = "bluetooth";
    public static final String PROVIDER_FLP = "flp";
    public static final String PROVIDER_VDR = "vdr";
    public static final String PROVIDER_DEAD_RECKONING = "dead_reckoning";
    public static final String PROVIDER_NLP_PREFERRED = "nlp_preferred";
    public static final String PROVIDER_DIDI_WIFI = "didi_wifi";
    /** The providers the app's network locate answers with: its network fix and its Wi-Fi fix. */
    public static final String NLP_PROVIDER_PRIMARY = PROVIDER_NETWORK;
    public static final String NLP_PROVIDER_SECONDARY = PROVIDER_DIDI_WIFI;

    /** Sources of the network locator's fixes: its best answer and its fallback answer. */
    public static final String SOURCE_NETWORK_PRIMARY = "network_primary";
    public static final String SOURCE_NETWORK_SECONDARY = "network_secondary";
    /** Answers of the app's own network locate: from Wi-Fi, and from any of its sources. */
    public static final String SOURCE_DIDI_WIFI = "didi_wifi";
    public static final String SOURCE_DIDI_NLP = "didi_nlp";

    public static final int COORDINATE_WGS84 = 0;
    public static final int COORDINATE_GCJ02 = 1;

    public static final String EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE =
            "com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE";

    /** A fix older than this is no longer effective. */
    public static final long EFFECTIVE_MS = 30_000L;

    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private double distanceTraveled;
    /** The fix's pixel code as the location SDK gives it (0 where it gives none). */
    private long pixelCode;
    private long time;
    private long localTime;
    private long elapsedRealtime;
    private String provider;
    private String source;
    private int coordinateType;
    private int error;
    private boolean valid = true;
    private boolean fromMockProvider;
    private Bundle extras;

    public DIDILocation() {
    }

    /** A fix made from a platform Location, in WGS-84, arrived now. */
    public static DIDILocation createFromLocation(Location location) {
        DIDILocation fix = new DIDILocation();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.altitude = location.getAltitude();
        fix.accuracy = location.getAccuracy();
        fix.bearing = location.getBearing();
        fix.speed = location.getSpeed();
        fix.time = location.getTime();
        fix.provider = location.getProvider();
        fix.source = location.getProvider();
        fix.coordinateType = COORDINATE_WGS84;
        fix.fromMockProvider = location.isFromMockProvider();
        fix.extras = location.getExtras() == null ? new Bundle() : new Bundle(location.getExtras());
        fix.localTime = System.currentTimeMillis();
        fix.elapsedRealtime = SystemClock.elapsedRealtime();
        return fix;
    }

    /**
     * A fix made from a platform Location (null gives null) of that source, in the coordinate
     * system given (COORDINATE_GCJ02 shifts it from WGS-84), arrived at localTime.
     */
    public static DIDILocation createFromLocation(Location location, String source, int coordinateType,
                                                  long localTime) {
        if (location == null) {
            return null;
        }
        DIDILocation fix = createFromLocation(location);
        fix.source = source;
        fix.localTime = localTime;
        if (coordinateType == COORDINATE_GCJ02) {
            double[] gcj = GCJ02Transform.wgToGcj(fix.longitude, fix.latitude, fix.speed);
            fix.longitude = gcj[0];
            fix.latitude = gcj[1];
            fix.coordinateType = COORDINATE_GCJ02;
        }
        return fix;
    }

    /**
     * The platform fix a wrapper holds, of that trace source, in the coordinate system given,
     * arrived at the wrapper's time; null when it holds none.
     */
    public static DIDILocation fromOsLocation(OSLocationWrapper wrapper,
                                              com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource source,
                                              int coordinateType) {
        if (wrapper == null || wrapper.getLocation() == null) {
            return null;
        }
        return createFromLocation(wrapper.getLocation(), source.name(), coordinateType, wrapper.getTimestamp());
    }

    /** The GPS fix a wrapper holds, arrived at the wrapper's time; null when it holds none. */
    public static DIDILocation fromGpsWrapper(OSLocationWrapper wrapper) {
        if (wrapper == null || wrapper.getLocation() == null) {
            return null;
        }
        DIDILocation fix = createFromLocation(wrapper.getLocation());
        fix.localTime = wrapper.getTimestamp();
        return fix;
    }

    public static DIDILocation copyOf(DIDILocation other) {
        if (other == null) {
            return null;
        }
        DIDILocation fix = new DIDILocation();
        fix.latitude = other.latitude;
        fix.longitude = other.longitude;
        fix.altitude = other.altitude;
        fix.accuracy = other.accuracy;
        fix.bearing = other.bearing;
        fix.speed = other.speed;
        fix.pixelCode = other.pixelCode;
        fix.time = other.time;
        fix.localTime = other.localTime;
        fix.elapsedRealtime = other.elapsedRealtime;
        fix.provider = other.provider;
        fix.source = other.source;
        fix.coordinateType = other.coordinateType;
        fix.error = other.error;
        fix.valid = other.valid;
        fix.fromMockProvider = other.fromMockProvider;
        fix.extras = other.extras == null ? null : new Bundle(other.extras);
        return fix;
    }

    /** A copy of {@code other} moved to the given point. */
    public static DIDILocation copyWithLonLat(DIDILocation other, double longitude, double latitude) {
        DIDILocation fix = copyOf(other);
        fix.longitude = longitude;
        fix.latitude = latitude;
        return fix;
    }

    /**
     * This fix as the fusion engine takes a network (Wi-Fi) fix: its time, source, position,
     * accuracy, speed and bearing. A fix keeps no answer type or confidence, so both are 0.
     */
    public DidiWifiLocation toWifiLocation() {
        return new DidiWifiLocation(time, source, 0, longitude, latitude, accuracy, 0, speed, bearing);
    }

    /** Metres between two fixes. */
    public static double distanceBetween(DIDILocation a, DIDILocation b) {
        return distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /** Metres between two points given as latitude and longitude. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    public float distanceTo(DIDILocation other) {
        return (float) distanceBetween(this, other);
    }

    /** Metres to the point given as longitude and latitude. */
    public float distanceTo(double longitude, double latitude) {
        return (float) distanceBetween(this.latitude, this.longitude, latitude, longitude);
    }

    /** An error-free fix with a position on the globe, other than 0,0, not marked stale. */
    public boolean isValid() {
        return valid && error == 0 && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180
                && !(latitude == 0 && longitude == 0);
    }

    /** A valid fix that arrived within {@link #EFFECTIVE_MS}. */
    public boolean isEffective() {
        return isValid() && System.currentTimeMillis() - localTime <= EFFECTIVE_MS;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getPixelCode() {
        return pixelCode;
    }

    /** The distance the device moved since locating began, in metres (nothing measures it here yet: 0). */
    public double getDistanceTraveled() {
        return distanceTraveled;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getError() {
        return error;
    }

    /** Marks the fix stale (false) or usable again. */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setError(int error) {
        this.error = error;
    }

    public boolean isFromMockProvider() {
        return fromMockProvider;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "DIDILocation{" + provider + " " + latitude + "," + longitude + " acc=" + accuracy
                + " bearing=" + bearing + " speed=" + speed + " time=" + time + " coord=" + coordinateType
                + " err=" + error + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeDouble(altitude);
        out.writeFloat(accuracy);
        out.writeFloat(bearing);
        out.writeFloat(speed);
        out.writeLong(time);
        out.writeLong(localTime);
        out.writeLong(elapsedRealtime);
        out.writeString(provider);
        out.writeString(source);
        out.writeInt(coordinateType);
        out.writeInt(error);
        out.writeInt(valid ? 1 : 0);
        out.writeInt(fromMockProvider ? 1 : 0);
        out.writeBundle(extras);
    }

    public static final Creator<DIDILocation> CREATOR = new Creator<DIDILocation>() {
        @Override
        public DIDILocation createFromParcel(Parcel in) {
            DIDILocation fix = new DIDILocation();
            fix.latitude = in.readDouble();
            fix.longitude = in.readDouble();
            fix.altitude = in.readDouble();
            fix.accuracy = in.readFloat();
            fix.bearing = in.readFloat();
            fix.speed = in.readFloat();
            fix.time = in.readLong();
            fix.localTime = in.readLong();
            fix.elapsedRealtime = in.readLong();
            fix.provider = in.readString();
            fix.source = in.readString();
            fix.coordinateType = in.readInt();
            fix.error = in.readInt();
            fix.valid = in.readInt() == 1;
            fix.fromMockProvider = in.readInt() == 1;
            fix.extras = in.readBundle(DIDILocation.class.getClassLoader());
            return fix;
        }

        @Override
        public DIDILocation[] newArray(int size) {
            return new DIDILocation[size];
        }
    };
}
