package com.didichuxing.diface.biz.guide.M;

import java.io.Serializable;

/**
 * The face check's guide answer from the server.
 */
public class GuideResult implements Serializable {

    public static class Result implements Serializable {

        /** Whether the check records video, with a face in view (attack) and without (detect). */
        public static class CaptureInfo implements Serializable {
            public boolean captureAttackEnable;
            public boolean captureDetectEnable;
        }
    }
}
