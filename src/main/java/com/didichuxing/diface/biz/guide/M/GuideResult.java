package com.didichuxing.diface.biz.guide.M;

import java.io.Serializable;
import java.util.List;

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
        /** The liveness plan: 2 action, 3 silent, 4 colour liveness, any other Face++. */
        public int alivePlan;
        /** Whether the guide is shown before the liveness page, whatever the code. */
        public boolean show_guide_page;
        public String user_name;
        /** The camera kinds whose picture is turned. */
        public List<String> flipCameraType;
        /** The words of the message that stand out. */
        public String[] highlightKeys;
        /** Where to go on when the check is appealed (code 100006) or refused. */
        public AppealInfo appealInfo;
        public AppealInfo offlineInfo;

        public AppealInfo getAppealInfo() {
            return appealInfo;
        }

        public AppealInfo getOfflineInfo() {
            return offlineInfo;
        }

        /** The user's name and the page of the offline way. */
        public static class AppealInfo implements Serializable {
            public String name;
            public String offlineLink;
        }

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
