/*
 * Maps integer frequency types from callers to track SDK gather and upload modes and to location
 * SDK interval modes, and builds TrackOptions from a pair of them. Codes 1 to 4 mean high, normal,
 * low and battery save in all three mappings; 100 selects a custom upload interval held in a
 * static field. Unknown codes fall back differently in each mapping: NEVER for gathering, NORMAL
 * for upload and NORMAL for location.
 */
package com.didi.alvilix.driver.base.module.track;

import com.didi.trackupload.sdk.TrackOptions;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class HMTrackOptions {


    /**
     * The only public code; it matches no case in any mapping, so it yields NEVER gathering,
     * NORMAL upload and NORMAL location.
     */
    public static final int TYPE_DEFAULT = 0;

    private static final int TYPE_HIGH_FREQUENCY = 1;
    private static final int NORMAL = 2;
    private static final int LOW_FREQUENCY = 3;
    private static final int BATTERY_SAVE = 4;
    private static final int CUSTOMIZE = 100;
    /**
     * Static and shared by all callers; it changes only through setCustomizeFrequency and is
     * applied whenever getSendType sees 100.
     */
    private static int sCustomizeFrequency = 6;

    /**
     * For example, 2 gives NORMAL, while 0 or 100 give NEVER, because CUSTOMIZE has no gather mode
     * here.
     */
    public static TrackOptions.GatherIntervalMode getGpsType(int samplingFrequency) {
        switch (samplingFrequency) {
            case TYPE_HIGH_FREQUENCY:
                return TrackOptions.GatherIntervalMode.HIGH_FREQUENCY;
            case NORMAL:
                return TrackOptions.GatherIntervalMode.NORMAL;
            case LOW_FREQUENCY:
                return TrackOptions.GatherIntervalMode.LOW_FREQUENCY;
            case BATTERY_SAVE:
                return TrackOptions.GatherIntervalMode.BATTERY_SAVE;
        }
        return TrackOptions.GatherIntervalMode.NEVER;
    }

    public static TrackOptions.UploadIntervalMode getSendType(int sendFrequency) {
        switch (sendFrequency) {
            case TYPE_HIGH_FREQUENCY:
                return TrackOptions.UploadIntervalMode.HIGH_FREQUENCY;
            case LOW_FREQUENCY:
                return TrackOptions.UploadIntervalMode.LOW_FREQUENCY;
            case BATTERY_SAVE:
                return TrackOptions.UploadIntervalMode.BATTERY_SAVE;
            case CUSTOMIZE:
                // The interval is pushed into the SDK enum each time code 100 is mapped, so a new
                // sCustomizeFrequency is applied on the next mapping.
                TrackOptions.UploadIntervalMode.setCustomizeInterval(sCustomizeFrequency);
                return TrackOptions.UploadIntervalMode.CUSTOMIZE;
            case NORMAL:
                return TrackOptions.UploadIntervalMode.NORMAL;
        }
        return TrackOptions.UploadIntervalMode.NORMAL;
    }

    /**
     * Unlike getGpsType, unknown codes such as 0 and 100 fall back to NORMAL, so this mapping
     * never turns location updates off.
     */
    public static DIDILocationUpdateOption.IntervalMode getLocationType(int samplingFrequency) {
        switch (samplingFrequency) {
            case TYPE_HIGH_FREQUENCY:
                return DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
            case NORMAL:
                return DIDILocationUpdateOption.IntervalMode.NORMAL;
            case LOW_FREQUENCY:
                return DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;
            case BATTERY_SAVE:
                return DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;
        }
        return DIDILocationUpdateOption.IntervalMode.NORMAL;
    }

    /**
     * 设置采集发送配置
     *
     * @param samplingFrequency GPS采集频率类型
     * @param sendFrequency     网络发送频率类型
     * @return
     */
    public static TrackOptions getTrackOptions(int samplingFrequency, int sendFrequency) {
        // Each call builds a new TrackOptions; with sendFrequency 100 it also sets the SDK's
        // custom upload interval as a side effect.
        return new TrackOptions(getGpsType(samplingFrequency), getSendType(sendFrequency));
    }

    public static void setCustomizeFrequency(int customizeFrequency) {
        // Non-positive values are ignored; for example, 0 or -3 keep the previous value, which
        // starts at 6.
        if (customizeFrequency > 0) {
            sCustomizeFrequency = customizeFrequency;
        }
    }
}
