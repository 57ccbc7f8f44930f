/*
 * Process-wide store of departure page state. It is a lazily created singleton whose public fields
 * hold flags, hint texts, the chosen address, city and station, and the departure and map-centre
 * points with their coordinate type strings. getInstance and reset are synchronized, but the
 * fields are read and written directly or through plain getters and setters without any locking.
 * reset swaps in a fresh instance, so code that kept an earlier reference goes on seeing the old
 * values.
 */
package com.sdk.address.address.confirm.departure;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.poi.StationInfo;

public class DepartureDB {

  /**
   * Public, so it can also be assigned directly, bypassing getInstance; it is null until the first
   * getInstance or reset.
   */
  public static DepartureDB instance;

  public boolean enabled = true;

  /**
   * Holds -1 until setType is called.
   */
  public int type = -1;

  public boolean flag = false;

  public String hintText = "";

  public String subHintText = "";

  public String addressName;

  public LatLng addressLatLng;

  /**
   * Holds 0 until setTime is called; no unit is fixed here.
   */
  public long time = 0;

  public String cityName;

  public LatLng cityLatLng;

  public StationInfo station;

  /**
   * The departure point last loaded or chosen on the pin, and the map centre it was dragged to;
   * a pin page reads the departure point first and the centre when none was recorded.
   */
  public LatLng departureLatLng;

  public String departureCoordinateType;

  public LatLng centerLatLng;

  public String centerCoordinateType;

  /**
   * cityId, dragged, pauseTime and recommendAbsorb have setters but no getters, so readers use the
   * public fields.
   */
  public int cityId;

  public boolean dragged;

  public long pauseTime;

  public boolean recommendAbsorb;

  /**
   * Has a getter but no setter; it stays false until a caller writes the public field.
   */
  public boolean lowAccuracyTipDisabled;

  /**
   * 重置单例
   */
  public static synchronized void reset() {
    // The old instance is not cleared, only replaced.
    instance = new DepartureDB();
  }

  public static synchronized DepartureDB getInstance() {
    // Created on first use; the class lock stops two threads from each creating an instance.
    if (instance == null) {
      instance = new DepartureDB();
    }

    return instance;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int getType() {
    return type;
  }

  public boolean isFlag() {
    return flag;
  }

  public String getHintText() {
    return hintText;
  }

  public String getSubHintText() {
    return subHintText;
  }

  public String getAddressName() {
    return addressName;
  }

  public LatLng getAddressLatLng() {
    return addressLatLng;
  }

  public long getTime() {
    return time;
  }

  public String getCityName() {
    return cityName;
  }

  public LatLng getCityLatLng() {
    return cityLatLng;
  }

  public StationInfo getStation() {
    return station;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public void setHintText(String hintText) {
    this.hintText = hintText;
  }

  public void setSubHintText(String subHintText) {
    this.subHintText = subHintText;
  }

  public void setAddressName(String addressName) {
    this.addressName = addressName;
  }

  public void setAddressLatLng(LatLng addressLatLng) {
    this.addressLatLng = addressLatLng;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public void setCityLatLng(LatLng cityLatLng) {
    this.cityLatLng = cityLatLng;
  }

  public void setStation(StationInfo station) {
    this.station = station;
  }

  public LatLng getDepartureLatLng() {
    return departureLatLng;
  }

  public void setDepartureLatLng(LatLng departureLatLng) {
    this.departureLatLng = departureLatLng;
  }

  public String getDepartureCoordinateType() {
    return departureCoordinateType;
  }

  public void setDepartureCoordinateType(String departureCoordinateType) {
    this.departureCoordinateType = departureCoordinateType;
  }

  public LatLng getCenterLatLng() {
    return centerLatLng;
  }

  public void setCenterLatLng(LatLng centerLatLng) {
    this.centerLatLng = centerLatLng;
  }

  public String getCenterCoordinateType() {
    return centerCoordinateType;
  }

  public void setCenterCoordinateType(String centerCoordinateType) {
    this.centerCoordinateType = centerCoordinateType;
  }

  public void setCityId(int cityId) {
    this.cityId = cityId;
  }

  public void setDragged(boolean dragged) {
    this.dragged = dragged;
  }

  public void setPauseTime(long pauseTime) {
    this.pauseTime = pauseTime;
  }

  public void setRecommendAbsorb(boolean recommendAbsorb) {
    this.recommendAbsorb = recommendAbsorb;
  }

  public boolean isLowAccuracyTipDisabled() {
    return lowAccuracyTipDisabled;
  }
}
