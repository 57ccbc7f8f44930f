/*
 * Turns one GnssMeasurementsEvent into a single text record. The record holds wall-clock
 * milliseconds and nine comma-separated clock values, then '|', then one fifteen-field group per
 * satellite measurement, each ended by ';'. Optional values the event does not report are written
 * as 9999, so every position keeps its place. An exception is logged through LogHelper, and
 * whatever was built so far is returned instead.
 */
package com.didi.vdr;

import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.util.Log;

import androidx.annotation.RequiresApi;

/**
 * 解析GNSSMeasurementsEvent类实例
 */
public class GNSSParser {

    /**
     * API 24 is where GnssMeasurementsEvent, GnssClock and GnssMeasurement appear. The layout is
     * positional, so a reader must split on '|', then ';', then ',' and count fields.
     */
    @RequiresApi(api = 24)
    public static String serializeMeasurements(GnssMeasurementsEvent event) {
        StringBuilder sb = new StringBuilder();
        try {
            // The first field is host time from System.currentTimeMillis, not GNSS time.
            sb.append(System.currentTimeMillis()).append(",");
            GnssClock clock =  event.getClock();
            //Clock
            if (clock.hasBiasNanos()) {
                sb.append(clock.getBiasNanos());
            } else {
                // 9999 marks a clock value that has() reports as absent, keeping the field count
                // fixed at nine.
                sb.append("9999");
            }
            sb.append(",");
            if (clock.hasBiasUncertaintyNanos()) {
                sb.append(clock.getBiasUncertaintyNanos());
            } else {
                sb.append("9999");
            }
            sb.append(",");
            if (clock.hasDriftNanosPerSecond()) {
                sb.append(clock.getDriftNanosPerSecond());
            } else {
                sb.append("9999");
            }
            sb.append(",");
            if (clock.hasDriftUncertaintyNanosPerSecond()) {
                sb.append(clock.getDriftUncertaintyNanosPerSecond());
            } else {
                sb.append("9999");
            }
            sb.append(",");
            if (clock.hasFullBiasNanos()) {
                sb.append(clock.getFullBiasNanos());
            } else {
                sb.append("9999");
            }
            sb.append(",");
            // GnssClock has no has-check for the discontinuity count or timeNanos, so both are
            // written directly.
            sb.append(clock.getHardwareClockDiscontinuityCount());
            sb.append(",");
            if (clock.hasLeapSecond()) {
                sb.append(clock.getLeapSecond());
            } else {
                sb.append("9999");
            }
            sb.append(",");
            sb.append(clock.getTimeNanos());
            sb.append(",");
            if (clock.hasTimeUncertaintyNanos()) {
                sb.append(clock.getTimeUncertaintyNanos());
            } else {
                sb.append("9999");
            }
            // With an empty measurement list, the record ends right after this '|'.
            sb.append("|");
            //Measurements
            for (GnssMeasurement measurement : event.getMeasurements()) {
                // Only carrier frequency and SNR get a has-check below; every other measurement
                // value is written as returned. For example, two measurements give two groups,
                // each ended by ';'.
                sb.append(measurement.getAccumulatedDeltaRangeMeters());
                sb.append(",");
                sb.append(measurement.getAccumulatedDeltaRangeState());
                sb.append(",");
                if (measurement.hasCarrierFrequencyHz()) {
                    sb.append(measurement.getCarrierFrequencyHz());
                } else {
                    sb.append("9999");
                }
                sb.append(",");
                if (measurement.hasSnrInDb()) {
                    sb.append(measurement.getSnrInDb());
                } else {
                    sb.append("9999");
                }
                sb.append(",");
                sb.append(measurement.getAccumulatedDeltaRangeUncertaintyMeters());
                sb.append(",");
                sb.append(measurement.getCn0DbHz());
                sb.append(",");
                sb.append(measurement.getConstellationType());
                sb.append(",");
                sb.append(measurement.getMultipathIndicator());
                sb.append(",");
                sb.append(measurement.getPseudorangeRateMetersPerSecond());
                sb.append(",");
                sb.append(measurement.getPseudorangeRateUncertaintyMetersPerSecond());
                sb.append(",");
                sb.append(measurement.getReceivedSvTimeNanos());
                sb.append(",");
                sb.append(measurement.getReceivedSvTimeUncertaintyNanos());
                sb.append(",");
                sb.append(measurement.getState());
                sb.append(",");
                sb.append(measurement.getSvid());
                sb.append(",");
                sb.append(measurement.getTimeOffsetNanos());
                sb.append(";");
            }
        } catch (Exception e) {
            // The exception is caught, so a null event or a failing getter yields the partial
            // record built up to that point, not a thrown Exception.
            LogHelper.getInstance().logError("GNSSParser fail:" + Log.getStackTraceString(new Throwable(e)));
        }
        return sb.toString();
    }
}
