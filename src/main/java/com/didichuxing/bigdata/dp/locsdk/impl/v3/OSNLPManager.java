package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

/**
 * The platform's network provider as the location SDK sees it: keeps its last fix, with the time
 * it came, and hands each to the location cache.
 */
public class OSNLPManager {

    private static final OSNLPManager INSTANCE = new OSNLPManager();

    private volatile OSLocationWrapper lastLocation;

    public static OSNLPManager getInstance() {
        return INSTANCE;
    }

    /**
     * The last network fix in the given coordinate system (DIDILocation.COORDINATE_WGS84 or
     * COORDINATE_GCJ02), arrived when it came; null before the first.
     */
    public DIDILocation getLastLocation(int coordinateType) {
        OSLocationWrapper wrapper = lastLocation;
        if (wrapper == null || wrapper.getLocation() == null) {
            return null;
        }
        DIDILocation fix = DIDILocation.createFromLocation(wrapper.getLocation());
        fix.setLocalTime(wrapper.getTimestamp());
        if (coordinateType == DIDILocation.COORDINATE_GCJ02) {
            double[] gcj = GCJ02Transform.wgToGcj(fix.getLongitude(), fix.getLatitude(), fix.getSpeed());
            fix.setLongitude(gcj[0]);
            fix.setLatitude(gcj[1]);
            fix.setCoordinateType(DIDILocation.COORDINATE_GCJ02);
        }
        return fix;
    }

    /** The last network fix as it came, with its time; null before the first. */
    public OSLocationWrapper getLastLocation() {
        return lastLocation;
    }

    /** A fix of the network provider, come now. */
    public void onLocationChanged(Location location) {
        OSLocationWrapper wrapper = new OSLocationWrapper(location, System.currentTimeMillis());
        wrapper.setSource(OSLocationWrapper.SOURCE_NETWORK);
        lastLocation = wrapper;
        LocCacheManager.getInstance().onSysNlpLocation(location);
    }
}
