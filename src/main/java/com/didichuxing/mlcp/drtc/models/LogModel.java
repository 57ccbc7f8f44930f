/*
 * Builds one serializable log record for the SDK, with fixed SDK fields, the creation time and a
 * log context. Its setters return this, so a record can be built in one chain.
 */
package com.didichuxing.mlcp.drtc.models;

import java.io.Serializable;
import java.util.Date;

public class LogModel implements Serializable {
  private String app_id;
  private int session_id_j;
  private String sdk_traceid;
  private String sdk_type = "DRTCAndroid";
  private String session_id;
  private String network_type;
  private String display;
  private String sdk_version;
  private String log_ctx;
  private long timestamp = 0;
  private int type;
  private int subtype;

  /**
   * Fixes the SDK identity fields and the network type "4G", which no shown setter changes. It
   * stamps the creation time in milliseconds since the epoch, and zeroes session_id_j, type and
   * subtype until setSessionIdJ or setLogContext changes them.
   */
  public LogModel(String appId, String sessionId, String traceId) {
    this.app_id = appId;
    this.sdk_traceid = traceId;
    this.display = "DRTCAndroid";
    this.sdk_version = "0.4.3.0-complete";
    this.session_id = sessionId;
    this.timestamp = (new Date()).getTime();
    this.network_type = "4G";
    this.session_id_j = 0;
    this.type = 0;
    this.subtype = 0;
  }

  public static LogModel create(String appId, String sessionId, String traceId) {
    return new LogModel(appId, sessionId, traceId);
  }

  public LogModel setDisplay(String display) {
    this.display = display;
    return this;
  }

  public LogModel setSessionIdJ(int session_id_j) {
    this.session_id_j = session_id_j;
    return this;
  }

  /**
   * Sets the message, type and subtype together, so they always describe the same entry.
   */
  public LogModel setLogContext(String context, int type, int subtype) {
    this.log_ctx = context;
    this.type = type;
    this.subtype = subtype;
    return this;
  }

  public LogModel setSdkTraceId(String id) {
    this.sdk_traceid = id;
    return this;
  }
}
