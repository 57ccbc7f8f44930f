/*
 * Abstract source of a device model string; getSource always returns a new N6DeviceInfoSource.
 */
package com.veltefen.idocr.reader;

public abstract class DeviceInfoSource {

  public DeviceInfoSource() {
  }

  public static DeviceInfoSource getSource() {
    return new N6DeviceInfoSource();
  }

  public abstract String getModel();
}
