/*
 * Provides per-thousand random sampling shared by the omega helpers, plus an unsampled
 * common-status event that carries the current VDR trace id.
 */
package com.didi.flp.v2.omega;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Random;

public class OmegaUtils {
    /**
     * One shared Random serves every isSampled call.
     */
    public static final Random random = new Random();
    public static final int TAG_OK = 0;
    /** tag 取值: 0 表示ok, 1 其他 */
    public static final int TAG_ERROR = 1;

    /**
     * 是否需要采样
     *
     * @param sampleRate 1-1000 千分之一 一千分之一
     * @return 采样结果
     */
    public static boolean isSampled(int sampleRate) {
        // Rates of 1000 and above always pass, and rates of 0 or below never pass, so nextInt is
        // only drawn for rates 1 to 999.
        if (sampleRate >= 1000) {
            return true;
        }

        if (sampleRate <= 0) {
            return false;
        }

        // nextInt(1000) yields 0 to 999. With sampleRate 250, the values 0 to 249 pass, which is
        // 250 of 1000, or 25%.
        return random.nextInt(1000) < sampleRate;
    }

    /**
     * Sends with no sampling gate. The tag is always TAG_OK and uid is the trace id from
     * VDRTraceManager.
     */
    public static void trackCommonStatus() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("tag", TAG_OK);
        param.put("uid", VDRTraceManager.getInstance().getTraceId());
        Omega.trackEvent("tech_loc_common_status", param);
    }
}
