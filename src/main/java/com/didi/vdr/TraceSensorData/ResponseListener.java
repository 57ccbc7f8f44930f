/*
 * Callback for a response, delivered either as a numeric code or as text.
 */
package com.didi.vdr.TraceSensorData;

interface ResponseListener {
  void onResponseCode(int code);

  void onResponseText(String response);
}
