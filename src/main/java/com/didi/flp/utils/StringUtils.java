/*
 * Routes log text to an optional injected logger and turns a DLocation plus side data into a
 * Base64 string. Both encode methods fill an ExtendInfo builder only from the pieces that are
 * present: the location's VDR, original GNSS and GNSS calculation extras, order details, satellite
 * count, permission status and a Wi-Fi fix. The result is serialized and Base64-encoded URL-safe
 * on one line. encodeLocation adds each extra independently. encodeLocationFull nests the GNSS
 * extras under the VDR one and also records source, slope and tunnel flags.
 */
package com.didi.flp.utils;

import android.location.Location;
import android.util.Base64;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.protobuff.ExtendInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraGNSSCalInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraOriginGPSInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;

public class StringUtils {

    /**
     * bamai 日志
     */
    public static IBamaiLogInterface logger = null;

    /*
     * 打印INFO
     */
    public static void logInfo(String text) {
        if (logger != null) {
            logger.logInfo(text);
        }
    }

    /*
     * 打印ERROR
     */
    public static void logWarning(String text) {
        if (logger != null) {
            logger.logError(text);
        }
    }

    /*
     * 打印Bamai
     */
    public static void logMessage(String text) {
        if (logger != null) {
            logger.log(text);
        }
    }

    /**
     * Builds a "%.Nf" pattern from digit, so formatDouble(3.14159, 2) gives "3.14". String.format
     * uses the default locale, so the decimal separator may be a comma, as in "3,14".
     */
    public static String formatDouble(double val, int digit) {
        return String.format("%." + digit + "f", val);
    }

    public static String formatFloat(float val, int digit) {
        String format = "%." + digit + "f";
        return String.format(format, val);
    }

    //gnss原始位置相关参数
    public static String encodeLocation(DLocation location, String orderID, String travelID, int numberSatellite, int locPermission, DidiWifiLocation wifiLocation) {
        ExtendInfo.Builder extraInfo = new ExtendInfo.Builder();
        // Each extra may be absent from the location; a missing one simply leaves its fields unset
        // in the message.
        DLocationExtraVDRInfo vdrInfo = location.getDLocationExtra(DLocationExtraVDRInfo.class);
        DLocationExtraGNSSCalInfo gnssCalInfo = location.getDLocationExtra(DLocationExtraGNSSCalInfo.class);
        DLocationExtraOriginGPSInfo originGPSInfo = location.getDLocationExtra(DLocationExtraOriginGPSInfo.class);
        if (vdrInfo != null) {
            extraInfo.vdr_bearing(vdrInfo.getVdrBearing());
            extraInfo.vdr_bearing_confidence(vdrInfo.getVdrBearingConfidence());
            extraInfo.vdr_bearing_src(vdrInfo.getVdrBearingSrc());
            // Only a static status of exactly 1 maps to true; any other value becomes false.
            extraInfo.is_static(vdrInfo.getStaticStatus() == 1 ? true : false);
            extraInfo.vdr_angle_change(vdrInfo.getVdrAngleDiff());
            extraInfo.vdr_angle_change3(vdrInfo.getVdrAngleDiffThree());
            extraInfo.fusion_status(vdrInfo.getFusionStatus());
            extraInfo.eskf_slope_status(vdrInfo.getSlopeStatus());
        }
        // A GNSS timestamp of -1 or less causes the original fix to be skipped, along with all its
        // position fields.
        if (originGPSInfo != null && originGPSInfo.getGnssTsMs() > -1) {
            extraInfo.gnss_ts_ms(originGPSInfo.getGnssTsMs());
            extraInfo.gnss_lon(originGPSInfo.getGnssLon());
            extraInfo.gnss_lat(originGPSInfo.getGnssLat());
            extraInfo.gnss_acc(originGPSInfo.getGnssAcc());
        }
        if (gnssCalInfo != null) {
            // Calculation fields are sent only while the GNSS calculation experiment is open, even
            // when the extra is present.
            if (ApolloProxy.getInstance().getGnssCalculationExperiment().isOpen) {
                extraInfo.gnss_measurement_status(gnssCalInfo.getGnssMeasurementStatus());
                extraInfo.gnss_sol_status(gnssCalInfo.getGnssSolStatus());
                extraInfo.gnss_error_code(gnssCalInfo.getGnssErrorCode());
                extraInfo.gnss_sol_timestamp_ms(gnssCalInfo.getGnssSolTimestampMs());
                extraInfo.gnss_sol_lon(gnssCalInfo.getGnssSolLon());
                extraInfo.gnss_sol_lat(gnssCalInfo.getGnssSolLat());
                extraInfo.gnss_sol_acc(gnssCalInfo.getGnssSolAcc());
                extraInfo.gnss_sat_cnt(gnssCalInfo.getGnssSatCnt());
                extraInfo.gnss_obs_cnt(gnssCalInfo.getGnssObsCnt());
                extraInfo.gnss_obs_cn0_mean(gnssCalInfo.getGnssObsCn0Mean());
                extraInfo.rtd_rtcm_status(gnssCalInfo.getGnssRtdRtcmStatus());
            }
        }

        // Null and empty ids are both left out of the message.
        if (orderID != null && !orderID.isEmpty()) {
            extraInfo.order_id(orderID);
        }

        if (travelID != null && !travelID.isEmpty()) {
            extraInfo.travel_id(travelID);
        }
        // Values of -1 or lower are left out, so 0 satellites is still sent but -1 is not; the
        // same holds for the permission status.
        if (numberSatellite > -1) {
            extraInfo.fix_satellite_number(numberSatellite);
        }
        if (locPermission > -1) {
            extraInfo.loc_permission_status(locPermission);
        }

        if (wifiLocation != null) {
            // Wi-Fi values are assigned straight to builder fields rather than through the
            // setter-style methods used above.
            extraInfo.wifi_accuracy = wifiLocation.getAccuracy();
            extraInfo.wifi_bearing = wifiLocation.getBearing();
            extraInfo.wifi_speed = wifiLocation.getSpeed();
            extraInfo.wifi_longitude = wifiLocation.getLon();
            extraInfo.wifi_latitude = wifiLocation.getLat();
            extraInfo.wifi_ts = wifiLocation.getTime();
            extraInfo.wifi_src = wifiLocation.getSrc();
            extraInfo.wifi_re_type = wifiLocation.getRetType();
            extraInfo.wifi_confidence = wifiLocation.getConfidence();
        }

        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the output on one
        // line. Padding is kept because NO_PADDING is not set.
        return Base64.encodeToString(extraInfo.build().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encodeLocationFull(DLocation location, int isOnSlopeNav, int isInTunnel, int numberSatellite, Location systemGnssLoc, DidiWifiLocation wifiLocation, int locPermission) {
        ExtendInfo.Builder extraInfo = new ExtendInfo.Builder();

        // The source is read first because it decides vdr_or_bad here and confidence_4use later.
        // Sources other than the two below leave vdr_or_bad unset.
        String source = location.getSource();
        if (source.equals("flp-vdr")) {
            extraInfo.vdr_or_bad(0);
        } else if (source.equals("flp-inertial")) {
            extraInfo.vdr_or_bad(2);
        }

        DLocationExtraVDRInfo vdrInfo = location.getDLocationExtra(DLocationExtraVDRInfo.class);
        DLocationExtraOriginGPSInfo originGPSInfo = location.getDLocationExtra(DLocationExtraOriginGPSInfo.class);
        DLocationExtraGNSSCalInfo gnssCalInfo = location.getDLocationExtra(DLocationExtraGNSSCalInfo.class);
        if (vdrInfo != null) {
            extraInfo.vdr_bearing_src(vdrInfo.getVdrBearingSrc());
            extraInfo.vdr_bearing(vdrInfo.getVdrBearing());
            extraInfo.vdr_bearing_confidence(vdrInfo.getVdrBearingConfidence());
            extraInfo.is_static(vdrInfo.getStaticStatus() == 1 ? true : false);
            extraInfo.vdr_angle_change(vdrInfo.getVdrAngleDiff());
            extraInfo.vdr_angle_change3(vdrInfo.getVdrAngleDiffThree());
            extraInfo.fusion_status(vdrInfo.getFusionStatus());

            // Unlike encodeLocation, the original GNSS and calculation fields are added only when
            // the VDR extra exists, so a location without it carries neither.
            if (originGPSInfo != null && originGPSInfo.getGnssTsMs() > -1) {
                extraInfo.gnss_ts_ms(originGPSInfo.getGnssTsMs());
                extraInfo.gnss_lon(originGPSInfo.getGnssLon());
                extraInfo.gnss_lat(originGPSInfo.getGnssLat());
                extraInfo.gnss_acc(originGPSInfo.getGnssAcc());
            }

            if (gnssCalInfo != null && ApolloProxy.getInstance().getGnssCalculationExperiment().isOpen) {
                extraInfo.gnss_measurement_status(gnssCalInfo.getGnssMeasurementStatus());
                extraInfo.gnss_sol_status(gnssCalInfo.getGnssSolStatus());
                extraInfo.gnss_error_code(gnssCalInfo.getGnssErrorCode());
                extraInfo.gnss_sol_timestamp_ms(gnssCalInfo.getGnssSolTimestampMs());
                extraInfo.gnss_sol_lon(gnssCalInfo.getGnssSolLon());
                extraInfo.gnss_sol_lat(gnssCalInfo.getGnssSolLat());
                extraInfo.gnss_sol_acc(gnssCalInfo.getGnssSolAcc());
                extraInfo.gnss_sat_cnt(gnssCalInfo.getGnssSatCnt());
                extraInfo.gnss_obs_cnt(gnssCalInfo.getGnssObsCnt());
                extraInfo.gnss_obs_cn0_mean(gnssCalInfo.getGnssObsCn0Mean());
                extraInfo.rtd_rtcm_status(gnssCalInfo.getGnssRtdRtcmStatus());
            }
        }

        // Only the value 1 is written; 0 or any other value leaves the slope field out.
        if (isOnSlopeNav == 1) {
            extraInfo.nav_slope_status(isOnSlopeNav);
        }
        // Written unconditionally, so a satellite count of -1 is sent here, unlike in
        // encodeLocation.
        extraInfo.fix_satellite_number(numberSatellite);
        if (locPermission > -1) {
            extraInfo.loc_permission_status(locPermission);
        }
        // Confidence is taken only for fixes whose source is "flp-vdr" and that have the VDR
        // extra.
        if (source.equals("flp-vdr") && vdrInfo != null) {
            extraInfo.confidence_4use(vdrInfo.getVdrAllSceneConfidence4Use());
        }

        if (vdrInfo != null) {
            extraInfo.vdr_source_4_statistics(vdrInfo.getVdrSource4Statistics());
            extraInfo.eskf_slope_status(vdrInfo.getSlopeStatus());
        }

        // Always written, whatever value the caller passes.
        extraInfo.tunnel_flag(isInTunnel);

        if (wifiLocation != null) {
            extraInfo.wifi_accuracy = wifiLocation.getAccuracy();
            extraInfo.wifi_bearing = wifiLocation.getBearing();
            extraInfo.wifi_speed = wifiLocation.getSpeed();
            extraInfo.wifi_longitude = wifiLocation.getLon();
            extraInfo.wifi_latitude = wifiLocation.getLat();
            extraInfo.wifi_ts = wifiLocation.getTime();
            extraInfo.wifi_src = wifiLocation.getSrc();
            extraInfo.wifi_re_type = wifiLocation.getRetType();
            extraInfo.wifi_confidence = wifiLocation.getConfidence();
        }

        return Base64.encodeToString(extraInfo.build().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

}
