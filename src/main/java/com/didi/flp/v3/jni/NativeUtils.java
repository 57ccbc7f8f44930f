/*
 * Connects native location code to Java services through static methods marked @Keep, which keeps
 * code shrinkers from removing or renaming them. Native callers can write logs, read a feature
 * toggle with its parameters, report analytics events, and pass fused locations to a Java
 * listener. setFuseLocNativeListener stores that listener in a static field, and
 * notifyFuseLocFromNative reads it. A location is therefore delivered only after a listener has
 * been set, and each new listener replaces the previous one. ApolloToggleNative copies the
 * toggle's allow flag and its experiment parameters into public fields when it is constructed.
 */
package com.didi.flp.v3.jni;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.flp.utils.StringUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.EmptyExperiment;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraOriginGPSInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo;
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Keep
public class NativeUtils {

    @Keep
    public static void logNative(String msg) {
        // Unlike forceLogNative, this goes through checkNotEmpty and never reaches the warning
        // log.
        LogHelper.INSTANCE.checkNotEmpty(msg);
    }

    @Keep
    public static void forceLogNative(String msg) {
        // Every message goes to LogHelper first. A message that contains any of the five bracketed
        // tags is also written as a warning, so a message with "[MMLOC]" is logged twice and one
        // with no tag is logged once.
        LogHelper.INSTANCE.log(msg);

        boolean forceItemTest = msg.contains("[GNSS_SPP_POS]") || msg.contains("[GNSS_SPP_VEL]")
                || msg.contains("[IMU_FILTERED]") || msg.contains("[MMLOC]")
                || msg.contains("[VDR_LOC]");
        if (forceItemTest) {
            StringUtils.logWarning(msg);
        }
    }

    @Keep
    public static ApolloToggleNative apolloNative(String feature) {
        // Builds a new snapshot on each call, and the constructor queries the toggle, so nothing
        // is cached between calls.
        return new ApolloToggleNative(feature);
    }

    @Keep
    public static void omegaNative(String eventId, Map<String, Object> attrs) {
        // A null or empty event id is dropped without reporting anything.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Event event = new Event(eventId);
        // Attributes are copied only when the map has entries, so a null or empty map sends the
        // event with no attributes.
        if (attrs != null && attrs.size() > 0) {
            event.putAllAttrs(attrs);
        }
        Omega.trackEvent(event);
    }


    /**
     * Snapshot of one feature toggle taken at construction. allow holds the toggle decision, and
     * params holds each experiment parameter converted with String.valueOf, so a null value
     * becomes "null". The fields are public and kept so native code can read them directly.
     */
    @Keep
    public static class ApolloToggleNative {

        /**
         * Set before any parameter is read, so it holds even when the experiment is empty or
         * reflection fails.
         */
        @Keep
        public boolean allow;

        /**
         * Stays empty when the experiment is an EmptyExperiment or when both reading paths fail.
         */
        @Keep
        public Map<String, String> params = new HashMap<>();

        public ApolloToggleNative(String feature) {
            new StringBuilder().append("feature:").append(feature);
            IToggle toggle = Apollo.getToggle(feature);
            IExperiment experiment = toggle.getExperiment();
            allow = toggle.allow();
            // An EmptyExperiment carries no parameters, so construction stops here without reading
            // or reporting anything.
            if (experiment instanceof EmptyExperiment) {
                new StringBuilder().append("EmptyExperiment:").append(feature);
                return;
            }

            // errFlag records whether the field path failed, and stringBuilder collects the reason
            // text from each failed step for the report below.
            boolean errFlag = false;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // getField finds only public fields, including inherited ones. A missing field
                // throws NoSuchFieldException, which is caught below and sets errFlag.
                Field mParamMapField = experiment.getClass().getField("mParamMap");
                mParamMapField.setAccessible(true);
                Object mParamMapObj = mParamMapField.get(experiment);
                if (mParamMapObj instanceof Map) {
                    Map paramMap = (Map) mParamMapObj;
                    if (paramMap != null) {
                        Set<Map.Entry> entries = paramMap.entrySet();
                        // Keys are copied as they are and values are converted to strings, so an
                        // Integer 3 becomes "3".
                        for (Map.Entry entry : entries) {
                            ((Map) params).put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                } else {
                    // A value that is not a Map, including null, counts as a failure, so the
                    // method path is tried next.
                    errFlag = true;
                    stringBuilder.append("Experiment.mParamMap not instanceof Map; ");
                }
            } catch (Exception e) {
                errFlag = true;
                stringBuilder.append(e.getMessage() + ";");
            }

            // fall back to getAllParam() when the field could not be read
            if (errFlag) {
                Method getAllParamMethod = null;
                try {
                    // getMethod also finds only public methods, and any exception here leaves
                    // errFlag true.
                    getAllParamMethod = experiment.getClass().getMethod("getAllParam");

                    getAllParamMethod.setAccessible(true);
                    Object invoke = getAllParamMethod.invoke(experiment);

                    if (invoke instanceof Map) {
                        Map<String, Object> invokeMap = (Map<String, Object>) invoke;
                        if (invokeMap != null && invokeMap.size() > 0) {
                            Set<Map.Entry<String, Object>> entries = invokeMap.entrySet();

                            for (Map.Entry<String, Object> entry : entries) {
                                ((Map) params).put(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                        // A Map result clears the error even when it is empty, so no report is
                        // sent. Entries copied before a failure in the field path are kept, and
                        // the same keys can overwrite them here.
                        errFlag = false;
                    } else {
                        // A non-Map result keeps errFlag true, which triggers the report below.
                        stringBuilder.append("Experiment.getAllParam() return object not instanceof Map; ");
                    }
                } catch (Exception e) {
                    stringBuilder.append(e.getMessage() + ";");
                }
            }

            // Reached only when both paths failed. The reason attribute joins the collected
            // messages, so two exceptions give "first;second;".
            if (errFlag) {
                //异常关注上报
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("reason", stringBuilder.toString());
                Omega.trackEvent("tech_locsdk_get_apollo_exception", attrs);
                StringUtils.logInfo("[ERROR] : get apollo exception : " + stringBuilder.toString());
            }


        }

    }

    @Keep
    public interface FuseLocListener4Native {
        @Keep
        void onFuseLocChanged(DLocation location);
    }

    /**
     * Single shared listener slot, null until setFuseLocNativeListener is called.
     */
    @Keep
    private static FuseLocListener4Native mFuseLocListener4Native;

    @Keep
    public static void setFuseLocNativeListener(FuseLocListener4Native listener) {
        // Replaces any earlier listener, and passing null stops delivery.
        mFuseLocListener4Native = listener;
    }

    @Keep
    public static void notifyFuseLocFromNative(DLocation dLocation) {
        // Reads the static field once into a local, so the null check and the call below use the
        // same listener.
        FuseLocListener4Native listener = mFuseLocListener4Native;
        if (listener != null) {
            // Both timestamps are set when the location reaches Java: elapsedRealtime for
            // monotonic time and currentTimeMillis for wall-clock time.
            dLocation.setElapsedRealtimeMs(SystemClock.elapsedRealtime());
            dLocation.setLocalTime(System.currentTimeMillis());

            DLocationExtraVDRInfo vdrInfo = dLocation.getDLocationExtra(DLocationExtraVDRInfo.class);
            DLocationExtraOriginGPSInfo originGPSInfo = dLocation.getDLocationExtra(DLocationExtraOriginGPSInfo.class);
            // The accuracy setters and the detailed log need both extras. If either extra is
            // missing, the accuracies are left as they are and the log writes -1 in place of the
            // fusion status.
            boolean hasExtra = vdrInfo != null && originGPSInfo != null;

            if (hasExtra) {
                dLocation.setSpeedAccuracyMetersPerSecond(vdrInfo.getSpeedConfidence());
                dLocation.setVerticalAccuracyMeters(vdrInfo.getVerticalAccuracy());
                dLocation.setBearingAccuracyDegrees(vdrInfo.getVdrBearingConfidence());
                int fusion_status = vdrInfo.getFusionStatus();

                LogHelper.INSTANCE.log("notifyFuseLocFromNative fuseLoc:" + dLocation.getLongitude() + "," + dLocation.getLatitude()
                        + "," + dLocation.getTime() + "," + dLocation.getSource() + "," + fusion_status
                        + "," + dLocation.getCoordinateType() + ";"
                        + originGPSInfo.getGnssLon() + "," + originGPSInfo.getGnssLat() + "," + originGPSInfo.getGnssTsMs());

            } else {
                LogHelper.INSTANCE.log("notifyFuseLocFromNative fuseLoc:" + dLocation.getLongitude() + "," + dLocation.getLatitude()
                        + "," + dLocation.getTime() + "," + dLocation.getSource() + "," + -1 + "," + dLocation.getCoordinateType());
            }
            // The listener runs on the calling thread, after the location has been updated in
            // place.
            listener.onFuseLocChanged(dLocation);
        }
    }
}
