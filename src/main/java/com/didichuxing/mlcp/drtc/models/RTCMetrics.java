/*
 * Collects metric samples in timestamped rows for serialization. The constructor ignores its
 * argument and leaves the fixed default identifiers. Each add creates one new row.
 */
package com.didichuxing.mlcp.drtc.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RTCMetrics implements Serializable {
  private String devType = "android";
  private String display = "android-sdk";
  private String roomId = "1234";
  private String publisherId = "test123";

  private String subId = "test321";
  private boolean uplink;
  private int rowSize = 0;
  private List<MetricDataWrap> rows = new ArrayList<>();

  public RTCMetrics(String id) {}

  /**
   * Wraps a single sample in a new row and adds one to rowSize.
   */
  public boolean AddMetricData(MetricData metricData) {
    if(rows == null) {
      return false;
    }
    List<MetricData> data;
    MetricDataWrap temp = new MetricDataWrap();
    data = temp.data;
    data.add(metricData);

    rows.add(temp);
    ++rowSize;
    return true;
  }

  /**
   * Puts the whole list in one row, yet adds the list's length to rowSize. So rowSize counts
   * samples, not rows. For example, one AddMetricData followed by a list of 3 gives two rows and a
   * rowSize of 4.
   */
  public boolean AddMetricDatas(List<MetricData> metricDatas) {
    if(rows == null) {
      return false;
    }
    List<MetricData> data;
    MetricDataWrap temp = new MetricDataWrap();
    data = temp.data;
    data.addAll(metricDatas);

    rows.add(temp);
    rowSize += metricDatas.size();
    return true;
  }
  /**
   * Inner, non-static class, so each row belongs to an RTCMetrics instance. Its initializer stamps
   * the row's creation time and starts an empty sample list.
   */
  public class MetricDataWrap implements Serializable {
    private long timestamp;
    private List<MetricData> data;

    {
      timestamp = (new Date()).getTime();
      data = new ArrayList<>();
    }

    public void AddMetricData(MetricData metricData) {
      data.add(metricData);
    }
  }

  public class MetricData implements Serializable {
    private String type;
    private String value;

    public MetricData(String type, String value) {
      this.type = type;
      this.value = value;
    }
  }
}
