/*
 * Callback that checkers use to report detected risky driving, bump (jolt) warnings and
 * danger-road warnings.
 */
package com.didichuxing.tracklib.checker;

import com.didichuxing.tracklib.RiskBehavior;
import com.didichuxing.tracklib.SecurityTtsInfo;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;

import java.util.List;

public interface CheckerCallback<T> {

    void onRiskDrivingFound(RiskBehavior riskBehavior,
                            String sg,
                            int risk_level);

    /**
     * Same report as the String form, but the evidence is a list of the checker's data type T.
     */
    void onRiskDrivingFound(RiskBehavior riskBehavior,
                            List<T> sg,
                            int risk_level);


    void onJoltWarningFound(String warnPointGeo,
            String bumpDataVersion, int type, int cityId);

    void onDangerRoadWarningFound(int speed, DrivingWarnPoint point, SecurityTtsInfo ttsInfo,
            float nodeLat);
}
