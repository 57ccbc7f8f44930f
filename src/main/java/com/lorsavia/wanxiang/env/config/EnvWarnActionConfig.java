/*
 * Bundles per-warning-type voice texts, announcement distances, type grouping and an alert break
 * interval, and DEFAULT_CONFIG is built from the static tables. The constructor turns the text map
 * into SecurityTtsInfo entries keyed by EnvWarnType code, and addTtsInfos can later add or replace
 * entries. TYPE_ORDERING sorts codes into groups 1 and 2, which are the same keys DISTANCE_METERS
 * uses, so each group is paired with a distance.
 */
package com.lorsavia.wanxiang.env.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.SecurityTtsInfo;
import com.lorsavia.wanxiang.env.enums.EnvWarnType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvWarnActionConfig {
    /**
     * 10 * 60 * 1000 = 600000 ms. The field is not final, but DEFAULT_CONFIG copies its value when
     * the class initializes, so a later reassignment does not reach DEFAULT_CONFIG.
     */
    public static long ALERT_BREAK_TIME_MILLIS = 10 * 60 * 1000L;

    /**
     * Keys are EnvWarnType codes, and an entry is turned into a SecurityTtsInfo only if its text
     * is non-empty.
     */
    public static final Map<Integer, String> TTS_TEXTS = new HashMap<Integer, String>() {
        private static final long serialVersionUID = -4223796950374381633L;

        {
            put(EnvWarnType.BICYCLE_BUMP.getCode(), "前方路段颠簸，请小心骑行");
            put(EnvWarnType.HIGH_RISK.getCode(), "前方路口事故多发，请减速慢行注意观察，右转停车再起步");
            put(EnvWarnType.BIG_CARS.getCode(), "前方大型车辆易出没，请注意观察避让");
            put(EnvWarnType.WADE.getCode(), "前方路段易发生涉水，雨天出行，请减速慢行");
            put(EnvWarnType.CONSTRUCTION.getCode(), "前方为施工路段，请减速慢行");
            put(EnvWarnType.BLACK_SPOT.getCode(), "前方路段事故多发，请减速慢行");
            put(EnvWarnType.JUNCTION_ALERT.getCode(), "当前车速较快，前方路口事故多发，请减速");
        }
    };


    /**
     * 【语音提前距离设置】 单位：米
     */
    public static final Map<Integer, Integer> DISTANCE_METERS = new HashMap<Integer, Integer>() {
        {
            // Keys match the groups in TYPE_ORDERING: group 2 (JUNCTION_ALERT, BIG_CARS, WADE,
            // CONSTRUCTION, BLACK_SPOT) announces at 250 m, and group 1 (BICYCLE_BUMP) at 20 m.
            put(2, 250);
            put(1, 20);
        }
    };


    public static final Map<Integer, List<Integer>> TYPE_ORDERING = new HashMap<Integer, List<Integer>>() {{
        List<Integer> safetyClose = new ArrayList<>();
        safetyClose.add(EnvWarnType.BICYCLE_BUMP.getCode());

        List<Integer> safetyFar = new ArrayList<>();
        safetyFar.add(EnvWarnType.JUNCTION_ALERT.getCode());
        safetyFar.add(EnvWarnType.BIG_CARS.getCode());
        safetyFar.add(EnvWarnType.WADE.getCode());
        safetyFar.add(EnvWarnType.CONSTRUCTION.getCode());
        safetyFar.add(EnvWarnType.BLACK_SPOT.getCode());

        put(1, safetyClose);
        put(2, safetyFar);
    }};


    /**
     * Static fields initialize in textual order, so this line must stay below the three maps and
     * ALERT_BREAK_TIME_MILLIS. Moving it above them would pass nulls and a zero interval.
     */
    public static final EnvWarnActionConfig DEFAULT_CONFIG = new EnvWarnActionConfig(TTS_TEXTS, DISTANCE_METERS, TYPE_ORDERING, ALERT_BREAK_TIME_MILLIS);

    /**
     * Built from ttsText once in the constructor and extended only by addTtsInfos; later edits to
     * ttsText do not rebuild it.
     */
    public Map<Integer, SecurityTtsInfo> ttsInfos;

    public Map<Integer, String> ttsText;
    public Map<Integer, Integer> distanceMeters;
    public Map<Integer, List<Integer>> typeOrdering;
    public long alertBreakTimeMillis;

    public int defaultDistance = 250;

    /**
     * Added to the warning distance for the search radius, so points just beyond it stay tracked.
     */
    public int envWarnDistanceBufferMeters = 50;

    public EnvWarnActionConfig(Map<Integer, String> envWarnTtsText, Map<Integer, Integer> envWarnDistanceMeters,
                               Map<Integer, List<Integer>> envWarnTypeOrdering, long alertBreakTimeMillis) {
        // The maps are stored by reference, so DEFAULT_CONFIG's fields are the static tables
        // themselves, and changing one changes the other.
        this.ttsText = envWarnTtsText;

        // A null or empty text map yields an empty but non-null map, which keeps the @NonNull on
        // getTtsInfos true.
        this.ttsInfos = toTtsInfos(envWarnTtsText);
        this.distanceMeters = envWarnDistanceMeters;
        this.typeOrdering = envWarnTypeOrdering;
        this.alertBreakTimeMillis = alertBreakTimeMillis;
    }

    public static Map<Integer, SecurityTtsInfo> toTtsInfos(Map<Integer, String> envWarnTtsText) {
        Map<Integer, SecurityTtsInfo> ttsInfos = new HashMap<>(64);
        if (envWarnTtsText != null && envWarnTtsText.size() > 0) {
            for (Map.Entry<Integer, String> entry : envWarnTtsText.entrySet()) {
                String text = entry.getValue();
                // Entries whose text is null or empty are dropped, so the result can have fewer
                // keys than the input.
                if (!TextUtils.isEmpty(text)) {
                    ttsInfos.put(entry.getKey(), new SecurityTtsInfo(entry.getKey(), text));
                }
            }
        }
        return ttsInfos;
    }

    public void addTtsInfos(Map<Integer, SecurityTtsInfo> ttsInfos) {
        if (ttsInfos != null && ttsInfos.size() > 0) {
            for (Map.Entry<Integer, SecurityTtsInfo> entry : ttsInfos.entrySet()) {
                SecurityTtsInfo info = entry.getValue();
                // Null entries and entries whose isValid() is false are skipped. Valid ones
                // replace any existing entry with the same key.
                if (info != null && info.isValid()) {
                    // The map key overwrites the info's own warn type, and this mutates the
                    // caller's object before it is stored.
                    info.setWarnType(entry.getKey());
                    this.ttsInfos.put(entry.getKey(), info);
                }
            }
        }
    }

    public long getAlertBreakTimeMillis() {
        return alertBreakTimeMillis;
    }

    /**
     * The int field is boxed on return, so the caller gets 250 unless defaultDistance was
     * reassigned.
     */
    public Integer getDefaultDistance() {
        return defaultDistance;
    }

    public Map<Integer, Integer> getDistanceMeters() {
        return distanceMeters;
    }

    @NonNull
    public Map<Integer, SecurityTtsInfo> getTtsInfos() {
        return ttsInfos;
    }

    public Map<Integer, List<Integer>> getTypeOrdering() {
        return typeOrdering;
    }


    /**
     * Changes only this instance, leaving the static ALERT_BREAK_TIME_MILLIS unchanged.
     */
    public void setAlertBreakTimeMillis(long alertBreakTimeMillis) {
        this.alertBreakTimeMillis = alertBreakTimeMillis;
    }

}
