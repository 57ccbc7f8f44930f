/*
 * Handles IM push notices. A push is processed only when the Apollo toggle is on and its pid
 * matches the passportPid of the current order. It then pulls IM messages synchronously and
 * records the pid in a set.
 */
package com.didi.alvilix.driver.module;

import android.text.TextUtils;

import com.didi.beatles.im.access.IMEngine;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.im.PushIMInfo;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.HashSet;

import org.json.JSONObject;

public class PushIMManager {

    public static final String TAG = "PushIMManager";
    /**
     * Holds the pids of pushes that passed the filter. HashSet ignores duplicates, and hasPid only
     * reads from it.
     */
    public HashSet<Long> pids = new HashSet<>();
    public static PushIMManager instance;

    /**
     * Lazily created singleton; the pids set lives on this instance.
     */
    public static PushIMManager getInstance() {
        if (instance == null) {
            instance = new PushIMManager();
        }
        return instance;
    }

    public boolean hasPid(long pid) {
        return pids != null && pids.contains(pid);
    }

    public void handlePushInfo(PushIMInfo pushIMInfo) {
        DJLog.logData(TAG, "======PushIMInfo======");
        // If the Apollo toggle "im_support_alvilix" is off, the push is ignored completely.
        if(!Apollo.o("im_support_alvilix").a()) {
            DJLog.logError(TAG, "Apollo closed!");
            return;
        }
        // 拿到订单 imParams 中的 passportPid，判断是否与推送的 pid 相同
        String orderJson = DriverContext.getOrderInfo();
        // passportId stays at -1 when parsing throws, including when orderOriginalData is missing.
        // optLong returns 0 when passportPid is absent.
        long passportId = -1;
        if (!TextUtils.isEmpty(orderJson)) {
            try {
                JSONObject jsonOject = new JSONObject(orderJson);
                JSONObject orderOriginalJsonOject = jsonOject.optJSONObject("orderOriginalData");
                JSONObject imParamsJsonOject = orderOriginalJsonOject.optJSONObject("imParams");
                if (imParamsJsonOject != null) {
                    passportId = imParamsJsonOject.optLong("passportPid");
                }
            } catch (Exception e) {
            }
        }
        // With no order JSON the filter is skipped and every push pulls messages. With passportPid
        // 42, a push with pid 42 continues and a push with pid 7 is dropped.
        if (!TextUtils.isEmpty(orderJson) && passportId != pushIMInfo.pid) {
            DJLog.logData(TAG, "filter the im info!");
            return;
        }
        // The pull happens synchronously on the calling thread, before the pid is recorded.
        IMEngine.pullMessagesSync(261);
        if (!hasPid(pushIMInfo.pid)) {
            pids.add(pushIMInfo.pid);
        }
    }
}
