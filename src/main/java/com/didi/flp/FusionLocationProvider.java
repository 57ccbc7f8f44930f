package com.didi.flp;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;

import com.didi.flp.utils.ApolloProxy;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.DOrderPoi;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper;

import java.util.Map;

/**
 * Entry point for fusion location. getInstance picks one concrete provider per process, and all
 * other methods are implemented by that provider.
 */
public abstract class FusionLocationProvider {
    public static final int SOURCE_0 = 0;
    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final String SOURCE_VDR = "vdr";
    public static final String SOURCE_FLP = "flp";
    public static final String SOURCE_NLP = "nlp";
    public static final String SOURCE_GPS = "gps";
    /**
     * 惯性
     **/
    public static final String SOURCE_INERTIAL = "inertial";
    /**
     * bt gps
     **/
    public static final String SOURCE_BLUETOOTH_GPS = "bluetooth-gps";
    /**
     * bt flp
     **/
    public static final String SOURCE_BLUETOOTH_FLP = "bluetooth-flp";
    public static final int SOURCE_3 = 3;
    public static final int SOURCE_4 = 4;
    public static final int SOURCE_5 = 5;
    public static final int SOURCE_6 = 6;
    public static final int NONE = 0;
    public static final int VDR_MODE_0 = 0;
    public static final int VDR_MODE_1 = 1;
    public static final int VDR_MODE_2 = 2;
    /**
     * Volatile so the double-checked read in getInstance sees a fully built provider.
     */
    public static volatile FusionLocationProvider instance;

    /**
     * the instance
     *
     * @param context the context
     */
    public static FusionLocationProvider getInstance(Context context) {
        // The first call fixes the implementation. Later calls return the same object even if the
        // strategy config changes or a different context is passed.
        if (instance == null) {
            synchronized (FusionLocationProvider.class) {
                if (instance == null) {
                    // The config is read only once, when the instance is first created.
                    if (ApolloProxy.getInstance().isV3StrategyDriver()) {
                        // The context is used only by the v3 provider; the default provider
                        // ignores it.
                        instance = new com.didi.flp.v3.FusionLocationProvider(context);
                        LogHelper.INSTANCE.log("[FusionLocationProvider] getInstance => v3");
                    } else {
                        // Used whenever the v3 strategy switch is off, so callers get a provider
                        // whose isSupported returns false.
                        instance = new DefaultFusionLocationProvider();
                        LogHelper.INSTANCE.log("[FusionLocationProvider] getInstance => Default");
                    }
                }
            }
        }
        return instance;
    }

    /**
     * get the current vdr link
     *
     * @return the {@link VDRLinkInfo}
     */
    public abstract VDRLinkInfo getVdrLinkInfo();

    /**
     * the mode
     *
     * @return the mode
     */
    public abstract int getMode();

    /**
     * whether the fusion location is supported
     *
     * @return true if supported
     */
    public abstract boolean isSupported();

    /**
     * report the event
     *
     * @param eventId the event Id
     * @param value   the value
     * @param message the message string
     */
    public abstract void reportEvent(int eventId, String value, String message);

    /**
     * set wifi location
     *
     * @param didiWifiLocation wifi
     */
    public abstract void onWifiLocation(DidiWifiLocation didiWifiLocation);

    /**
     * on dorder poi
     *
     * @param orderPoi order poi
     */
    public abstract void onOrderPoi(DOrderPoi orderPoi);

    /**
     * @param listener the listener
     */
    public abstract void setLocationListener2(FLPLocationListener listener);

    /**
     * logger
     *
     * @param logger the logger
     */
    public abstract void setLogger(IBamaiLogInterface logger);

    /**
     * @param vdrLinkInfo the vdr link info
     */
    public abstract void setVdrLinkInfo(VDRLinkInfo vdrLinkInfo);

    /**
     * @param timestamp time
     * @param source    the source
     */
    public abstract void onPositionEvent(long timestamp, String source, double lat, double lng, double acc);

    /**
     * @param sensorMode the sensor mode
     */
    public abstract void setSensorMode(int sensorMode);

    /**
     * raw data
     *
     * @param data the data to deal
     */
    public abstract void onRawData(byte[] data);

    /**
     * trace level
     *
     * @param level the trace level
     */
    public abstract void setTraceLevel(int level);

    /**
     * @param mode the mode
     */
    public abstract void setMode(int mode);

    /**
     * on points
     *
     * @param points the geo points
     */
    public abstract void onGeoPoints(GeoPoint[] points);

    /**
     * source
     *
     * @param sourceName the source name
     */
    public abstract void onSourceName(String sourceName);
    /**
     * gnss
     * @param status the gnss status
     */
    public abstract void onGnssStatusChanged(GnssStatus status, long timestamp);

    /**
     * gps
     * @param status the gps status
     */
    public abstract void onGpsStatusChanged(GpsStatus status, long timestamp);

    /**
     * timestamps
     */
    public abstract void onTimestamps(long[] timestamps, long elapsedRealtimeMillis);

    /**
     * timestamped event
     */
    public abstract void onTimestampedEvent(long elapsedRealtimeMillis, String name);

    /**
     * status code
     */
    public abstract void onStatusCode(int code);

    /**
     * updated
     */
    public abstract void onConfigUpdated(boolean changed, Map<String, String> params);
    /**
     * start
     */
    public abstract void start2();

    /**
     * set time off set
     *
     * @param timeOffset the time offset
     */
    public abstract void setTimeOffset(long timeOffset);

    /**
     * stop
     */
    public abstract void stop3();

    /**
     * flush
     */
    public abstract void flush();

    /**
     * on raw location
     *
     * @param location the raw location
     */
    public abstract void onRawLocation(Location location);

    /**
     * clear cache
     */
    public abstract void clearCache();


    /**
     * location changed
     *
     * @param location the location
     */
    @Deprecated
    public abstract void onGcjLocationChanged(Location location);

    /**
     * Called with the location as produced, before any GCJ-02 conversion; the default provider
     * ignores it.
     */
    public abstract void onDLocation(DLocation dLocation, int type);

    /**
     * The default provider converts the given object in place before passing it to the listener.
     */
    public abstract void onGcjDLocation(DLocation dLocation, int type);

    /**
     * The shared instance is not cleared here, so getInstance keeps returning the same object
     * afterwards.
     */
    public abstract void release();
}
