/*
 * FusionLocationProvider.getInstance creates this provider when the v3 strategy driver is off. It
 * reports itself unsupported, ignores nearly every sensor, status and lifecycle call, and only
 * relays locations. setLocationListener2 stores the listener that onGcjLocationChanged and
 * onGcjDLocation call later; if no listener is set, both drop their input. setMode and getMode
 * share one field, and setLogger replaces the logger that StringUtils holds statically.
 */
package com.didi.flp;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;

import com.didi.flp.utils.StringUtils;
import com.didi.vdr.LogHelper;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.DOrderPoi;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.util.Map;

public class DefaultFusionLocationProvider extends FusionLocationProvider {
  /**
   * Stays -1 until setMode is called, and getMode returns the last stored value without any range
   * check.
   */
  public int mode = -1;

  public FLPLocationListener listener;

  @Override
  public VDRLinkInfo getVdrLinkInfo() {
    return null;
  }

  @Override
  public int getMode() {
    return mode;
  }

  @Override
  public boolean isSupported() {
    return false;
  }

  @Override
  public void reportEvent(int eventType, String data1, String data2) {

  }

  @Override
  public void onWifiLocation(DidiWifiLocation location) {

  }

  @Override
  public void onOrderPoi(DOrderPoi poi) {

  }

  @Override
  public void setLocationListener2(FLPLocationListener listener) {
    this.listener = listener;
  }

  @Override
  public void setLogger(IBamaiLogInterface logger) {
    // The logger lives in a static StringUtils field, so this call replaces it for every user of
    // StringUtils, not only for this instance.
    StringUtils.logger = logger;
  }

  @Override
  public void setVdrLinkInfo(VDRLinkInfo vdrLinkInfo) {

  }

  @Override
  public void onPositionEvent(long ts, String source, double lat, double lng, double acc) {

  }

  @Override
  public void setSensorMode(int mode) {

  }

  @Override
  public void onRawData(byte[] data) {

  }

  @Override
  public void setTraceLevel(int level) {

  }

  @Override
  public void setMode(int mode) {
    this.mode = mode;
  }

  @Override
  public void onGeoPoints(GeoPoint[] geoPoints) {

  }

  @Override
  public void onSourceName(String source) {

  }

  @Override
  public void onGnssStatusChanged(GnssStatus status, long timestamp) {

  }

  @Override
  public void onGpsStatusChanged(GpsStatus status, long timestamp) {

  }

  @Override
  public void onTimestamps(long[] timestamps, long elapsedRealtimeMillis) {

  }

  @Override
  public void onTimestampedEvent(long elapsedRealtimeMillis, String name) {

  }

  @Override
  public void onStatusCode(int code) {

  }

  @Override
  public void onConfigUpdated(boolean changed, Map<String, String> params) {

  }

  @Override
  public void start2() {
  }

  @Override
  public void setTimeOffset(long timeOffset) {

  }

  @Override
  public void stop3() {
  }

  @Override
  public void flush() {
  }

  @Override
  public void onRawLocation(Location location) {

  }

  @Override
  public void clearCache() {
  }

  @Override
  public void onGcjLocationChanged(Location location) {
    if (listener == null) {
      return;
    }
    Location location2 = null;
    // Both branches copy the input so that the caller's Location is not changed. Only on API 25
    // and below is a failed copy caught and logged, and then nothing is delivered.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
      try {
        location2 = new Location(location);
      } catch (Exception e) {
        location2 = null;
        LogHelper.getInstance().logError("cloneLocation fail:" + e.getMessage());
      }
    } else {
      location2 = new Location(location);
    }

    if (location2 != null) {
      // wgToGcj takes longitude, latitude and altitude and gives longitude at index 0 and latitude
      // at index 1. Altitude and the other fields of the copy stay as they were copied.
      double[] wgs84 = GCJ02Transform.wgToGcj(location2.getLongitude(), location2.getLatitude(), location2.getAltitude());
      location2.setLongitude(wgs84[0]);
      location2.setLatitude(wgs84[1]);
      listener.onLocationChanged(location2);
    }
  }

  @Override
  public void onDLocation(DLocation location, int saveType) {
  }

  @Override
  public void onGcjDLocation(DLocation location, int saveType) {
    if (listener != null) {
      // Unlike onGcjLocationChanged, this makes no copy: toGCJ02 is called on the caller's own
      // DLocation, that same object is passed on, and saveType is ignored.
      location.toGCJ02();
      listener.onDLocationChanged(location);
    }
  }

  @Override
  public void release() {

  }

}
