/*
 * Supplies the current order and trip context that report flows query as needed: city, order,
 * route, travel and page identifiers, start and end addresses, and heading.
 */
package com.didi.sdk.keyreport.reportparameter.input;

public interface RealTimeInfo {

  String getCityCode();

  String getOrderID();

  String getOrderType();

  /**
   * 拼车类型
   */
  String carpoolType();


  /**
   * 目的地经度
   */
  @Deprecated
  String getLongitude();

  String getDirection();


  /**
   * 目的地纬度
   */
  @Deprecated
  String getLatitude();

  String getOrderAddressStart();

  String getOrderAddressEnd();

  String getCurrentPageId();

  String getRouteID();

  String getTravelID();

  String getOrderStatus();
}
