package com.didichuxing.diface.biz.guide.M;

import java.io.Serializable;

/**
 * The face check's guide answer from the server: its code (100000 the check may go on), message
 * and the check's settings.
 */
public class GuideResult implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        /** 0 turns on each switch: the digital event report, the device facts, the images' mark. */
        public int buried;
        public int secure;
        public int mark;
        /** Whether the capture page opens its camera at once rather than on a task of its own. */
        public boolean syncOpenCamera;

        /** Whether the check records video, with a face in view (attack) and without (detect). */
        public static class CaptureInfo implements Serializable {
            public boolean captureAttackEnable;
            public boolean captureDetectEnable;
            /** The kind the server files each video under. */
            public int captureAttackType;
            public int captureDetectType;
            /** The largest video sent on Wi-Fi and on 4G, in MiB. */
            public int thresholdWifi;
            public int threshold4G;
        }
    }
}
