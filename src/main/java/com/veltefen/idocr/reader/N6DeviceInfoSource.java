/*
 * Device info source whose model is always the fixed text N6.
 */
package com.veltefen.idocr.reader;

public class N6DeviceInfoSource extends DeviceInfoSource {

  @Override
  public String getModel() {
    return "N6";
  }
}
