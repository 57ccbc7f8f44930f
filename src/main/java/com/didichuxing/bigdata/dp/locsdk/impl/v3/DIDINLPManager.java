package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.annotation.SuppressLint;
import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * The app's own network locate: each request is made on the SDK's worker thread from the cells,
 * Wi-Fi and recent fixes DIDINLPRequester gathers (with the platform's network fix handed in by
 * setOsNlpLocation), and its most confident answer (GCJ-02) or its error is handed to the callback
 * on that thread. While started, an answer younger than the interval is handed out again instead
 * of a new request; a stopped locator keeps none.
 */
public class DIDINLPManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile DIDINLPManager instance;

    private final Context context;
    private volatile boolean started;
    private volatile long intervalMs = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
    private volatile DIDILocation lastLocation;
    private volatile DIDILocation osNlpLocation;

    public DIDINLPManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DIDINLPManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DIDINLPManager.class) {
                if (instance == null) {
                    instance = new DIDINLPManager(context);
                }
            }
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        synchronized (this) {
            started = false;
            lastLocation = null;
        }
    }

    public void setInterval(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /** The last answer, or the fix handed in by updateLastLocation; null while none. */
    public DIDILocation getLastLocation() {
        return lastLocation;
    }

    public void updateLastLocation(DIDILocation location) {
        lastLocation = location;
    }

    /** The platform's network fix the next request carries; null carries none. */
    public void setOsNlpLocation(DIDILocation location) {
        osNlpLocation = location;
    }

    public void requestLocation(final DIDINLPLocationCallback callback) {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DIDILocation last = lastLocation;
                if (started && last != null && System.currentTimeMillis() - last.getLocalTime() < intervalMs) {
                    callback.onLocationSuccess(DIDILocation.copyOf(last));
                    return;
                }
                ErrInfo errInfo = new ErrInfo();
                DIDINLPRequester requester = new DIDINLPRequester(context);
                requester.setSysNlpFromDidi(osNlpLocation);
                LocationServiceResponse response = requester.requestNetworkLocation(errInfo);
                if (response == null) {
                    callback.onLocationError(errInfo);
                    return;
                }
                DIDILocation location = toLocation(response);
                synchronized (DIDINLPManager.this) {
                    if (started) {
                        lastLocation = location;
                    }
                }
                callback.onLocationSuccess(location);
            }
        });
    }

    /** The answer's most confident position; on a tie the first. */
    static DIDILocation toLocation(LocationServiceResponse response) {
        location_info_t best = response.locations.get(0);
        for (location_info_t info : response.locations) {
            if (info.confidence > best.confidence) {
                best = info;
            }
        }
        DIDILocation location = new DIDILocation();
        location.setLongitude(best.lon_gcj);
        location.setLatitude(best.lat_gcj);
        location.setAccuracy(best.accuracy);
        location.setCoordinateType(DIDILocation.COORDINATE_GCJ02);
        location.setProvider(DIDILocation.PROVIDER_NETWORK);
        location.setSource(DIDILocation.SOURCE_DIDI_NLP);
        location.setTime(response.timestamp * 1000);
        location.setLocalTime(System.currentTimeMillis());
        return location;
    }

    public interface DIDINLPLocationCallback {
        void onLocationSuccess(DIDILocation location);

        void onLocationError(ErrInfo errInfo);
    }
}
