package com.didi.trackupload.sdk;

/**
 * How often a client gathers a point and how often it uploads what it gathered, both in seconds.
 * The gather steps follow the location SDK's interval modes (1, 3, 9, 36 s).
 */
public class TrackOptions {

    public enum GatherIntervalMode {
        /** Gathers no points: the client uploads only its business data, with the latest point. */
        NEVER(0),
        HIGH_FREQUENCY(1),
        NORMAL(3),
        LOW_FREQUENCY(9),
        BATTERY_SAVE(36);

        private final int seconds;

        GatherIntervalMode(int seconds) {
            this.seconds = seconds;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    public enum UploadIntervalMode {
        HIGH_FREQUENCY(3),
        NORMAL(9),
        LOW_FREQUENCY(18),
        BATTERY_SAVE(36),
        /** The app's own interval, set through setCustomizeInterval (6 s until then). */
        CUSTOMIZE(6);

        private int seconds;

        UploadIntervalMode(int seconds) {
            this.seconds = seconds;
        }

        public int getSeconds() {
            return seconds;
        }

        /** Sets CUSTOMIZE's interval; a value under one second is ignored. */
        public static void setCustomizeInterval(int seconds) {
            if (seconds > 0) {
                CUSTOMIZE.seconds = seconds;
            }
        }
    }

    private final GatherIntervalMode gatherIntervalMode;
    private final UploadIntervalMode uploadIntervalMode;

    public TrackOptions(GatherIntervalMode gatherIntervalMode, UploadIntervalMode uploadIntervalMode) {
        this.gatherIntervalMode = gatherIntervalMode;
        this.uploadIntervalMode = uploadIntervalMode;
    }

    public GatherIntervalMode getGatherIntervalMode() {
        return gatherIntervalMode;
    }

    public UploadIntervalMode getUploadIntervalMode() {
        return uploadIntervalMode;
    }

    @Override
    public String toString() {
        return "TrackOptions{gather=" + gatherIntervalMode + ",upload=" + uploadIntervalMode + "}";
    }
}
