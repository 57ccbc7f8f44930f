package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

/**
 * The platform's network provider as the location SDK sees it: keeps its last fix, with the time
 * it came, and hands each to the location cache. Started by a strategy, it takes the provider's
 * last known fix as its own when it has none yet; stopped, it forgets that one again unless a fix
 * came since.
 */
public class OSNLPManager {

    private static final OSNLPManager INSTANCE = new OSNLPManager();

    private volatile OSLocationWrapper lastLocation;
    private Context context;
    private OSLocationWrapper lastKnown;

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

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized void start() {
        if (lastLocation != null || context == null || Utils.shouldPauseLocating(context)) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location known = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (known != null) {
                OSLocationWrapper wrapper = new OSLocationWrapper(known, known.getTime());
                wrapper.setSource(OSLocationWrapper.SOURCE_NETWORK);
                lastLocation = wrapper;
                lastKnown = wrapper;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // the provider is not offered here or not allowed
        }
    }

    public synchronized void stop() {
        if (lastKnown != null && lastLocation == lastKnown) {
            lastLocation = null;
        }
        lastKnown = null;
    }

    /** A fix of the network provider, come now. */
    public void onLocationChanged(Location location) {
        OSLocationWrapper wrapper = new OSLocationWrapper(location, System.currentTimeMillis());
        wrapper.setSource(OSLocationWrapper.SOURCE_NETWORK);
        lastLocation = wrapper;
        LocCacheManager.getInstance().onSysNlpLocation(location);
    }
}
