/*
 * Keeps one early-stop feedback requirement in user preferences under the key SAFE_FEEDBACK_ORDER
 * and posts mid-way-closed feedback to the server. saveFeedbackRequirement writes the record.
 * findFeedbackRequirement and needsFeedback read it back, matching on order id and a non-zero
 * danger level. submitMidWayClosedFeedback does not use the stored record.
 */
package com.didi.alvilix.driver.risk;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.support.response.RiskFeedbackResponse;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.risk.request.RiskFeedbackRequest;
import com.didi.alvilix.driver.utils.PrefUser;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.voicecollect.EventPostListener;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class RiskFeedbackManager {
    @Nullable
    public static EarlyStopFeedbackRequirement findFeedbackRequirement(long orderId) {
        EarlyStopFeedbackRequirement feedbackRequirement = null;
        if (PrefUser.contains("SAFE_FEEDBACK_ORDER")) {
            EarlyStopFeedbackRequirement tmp = PrefUser.getObject("SAFE_FEEDBACK_ORDER", EarlyStopFeedbackRequirement.class);
            if (orderId == tmp.oid && 0 != tmp.dangerLevel) {
                feedbackRequirement = tmp;
            }
        }
        return feedbackRequirement;
    }

    public static boolean needsFeedback(long orderId) {
        boolean needFeedback = false;
        // -1 means no order: the answer is false and preferences are not read.
        if (orderId != -1) {
            EarlyStopFeedbackRequirement requirement = findFeedbackRequirement(orderId);
            if (requirement != null && requirement.dangerLevel != 0)
                needFeedback = true;
        }
        return needFeedback;
    }

    /**
     * Written under the same single key that findFeedbackRequirement reads, so lookups can match
     * only the order in this record; storing dangerLevel 0 makes every lookup return null.
     */
    public static void saveFeedbackRequirement(long oid, int dangerLevel) {
        EarlyStopFeedbackRequirement orderId = new EarlyStopFeedbackRequirement();
        orderId.oid = oid;
        orderId.dangerLevel = dangerLevel;
        PrefUser.putObject("SAFE_FEEDBACK_ORDER", orderId);
    }

    public static void submitMidWayClosedFeedback(long orderId, String vehicleNo, int driverFeedbackKey, String vehicleName, int transmission) {
        RiskFeedbackRequest request = new RiskFeedbackRequest();
        request.driverId = LogicProxy.getUserId();
        request.orderId = orderId;
        request.vehicleNo = vehicleNo;
        request.driverFeedbackKey = driverFeedbackKey;
        request.vehicleName = vehicleName;
        // The int transmission is boxed into the request's Integer field.
        request.transmission = transmission;

        // One-way post: the reply type is ResponseBean<RiskFeedbackResponse>, but no code here
        // reads the reply.
        HttpManager.getInstance().post(request, "lj.o.d.feedbackMidWayClosed", new EventPostListener<>(),
                new TypeToken<ResponseBean<RiskFeedbackResponse>>() {
        }.getType(), "1.0.0");
    }

    /**
     * Serializable record stored with PrefUser.putObject and read back with getObject.
     */
    public static class EarlyStopFeedbackRequirement implements Serializable {
        public long oid;
        public int dangerLevel;
    }
}
