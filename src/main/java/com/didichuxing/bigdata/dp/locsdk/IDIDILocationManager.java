/*
 * Public contract of the location manager. Callers configure it (scene, key, token, city, locate
 * mode, interval, permission strategy, logging) and register listeners that receive DIDILocation
 * updates. They drive it with start, stop and resume, and read back its state, last location,
 * error code and reverse-geocoding result.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;
import java.util.List;

public interface IDIDILocationManager {
    public void setScene(DIDIScene scene);

    public void setBackgroundMode(boolean background);

    public void setKey(String key);

    /**
     * May return null; the provider name must not be null, as the annotations state.
     */
    public @Nullable
    Location getLastKnownLocation(@NonNull String provider);

    public boolean isPermissionGranted();

    public DIDILocationUpdateOption getUpdateOption();

    public void setForceGps(boolean forceGps);

    public void setUserData(Object userData);

    /**
     * Both the result and the tag must be non-null; getReverseGeoResult below may still return
     * null.
     */
    public void setReverseGeoResult(@NonNull ReverseGeoResult reverseGeoResult, @NonNull String tag);

    public void setCity(String city);

    /**
     * One of four registration forms; they differ only in what they attach to the listener: an
     * update option here, or a tag or a scene string further down. Each returns an int whose
     * meaning rests with the implementation.
     */
    int registerListenerWithOption(DIDILocationListener didiLocationListener, DIDILocationUpdateOption didiLocationUpdateOption);

    public int getState();

    /**
     * The enum type name is spelled this way in Config and must be used as it stands.
     */
    public void setPermissionStrategy(Config.LocatePermissonStrategy locatePermissonStrategy);

    public int getPermissionStatus();

    public boolean isOnline();

    public void setLocateMode(Config.LocateMode didiOrangeLocateMode);

    public void setForeground(boolean foreground);

    public boolean isCellScanEnabled();

    public void setCellScanEnabled(boolean enabled);

    public DIDILocation getLastLocation();

    public String getTraceId();

    public int getErrorCode();

    public void stop();

    public void setCityId(String cityId);

    public void setLogEnabled(boolean enabled);

    public String getVersion();

    public String getBusinessId();

    public boolean isInitialized();

    public boolean isRunning();

    public int getCoordType();

    public boolean isForeground();

    public boolean isGpsEnabled();

    public void start();

    /**
     * Takes a directory, not a file, for the SDK's log output.
     */
    public void setLogDir(File file);

    public @Nullable
    ReverseGeoResult getReverseGeoResult();

    public String getCityName();

    /**
     * Hands over a tag, free text, the origin and destination POIs, and a list of further POIs in
     * one call.
     */
    public void reportPoiInfo(String tag, String content, RpcPoiBaseInfo fromPoi, RpcPoiBaseInfo toPoi, List<RpcPoiBaseInfo> poiList);

    public void setToken(String token);

    public void setLocateInterval(int interval);

    public void setSceneTag(String sceneTag);

    public void resume();

    public int registerListenerWithTag(DIDILocationListener didiLocationListener, String tag);

    public int registerListener(DIDILocationListener didiLocationListener);

    /**
     * Takes the listener off every interval it was registered with; with no listener left,
     * locating stops.
     */
    void removeLocationUpdates(DIDILocationListener didiLocationListener);

    boolean isFrozen();

    int registerListenerWithScene(DIDILocationListener didiLocationListener, String scene);

}
