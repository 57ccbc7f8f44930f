/*
 * Single-method callback that hands its implementer one String of data.
 */
package com.didi.vdr;

public interface GNSSMeasurementsListener {
    void onMeasurementsParsed(String data);
}
