/*
 * Lets scripts run GridAlgorithm.parse on a list of grid zones and receive the outcome through
 * callbacks. On success the list of GridResponseData goes to gridZoneCallback, and on failure the
 * error message goes to failCallback.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.util.List;
import java.util.Map;

@Component("HMGridAlgorithm")
@KeepClassMember
public class HMGridAlgorithm {
    public static final String TAG = "HMGridAlgorithm";

    @JsMethod("parse")
    public static void parse(List<Map<String, Object>> gridzones, final JSCallback gridZoneCallback,
                             final JSCallback failCallback){
        // The callbacks are final so the anonymous class can capture them. Each one is checked for
        // null before it is called, so a script can leave either out and that outcome is simply
        // dropped.
        GridAlgorithm.parse(gridzones, new GridAlgorithm.GridAlgorithmCallback() {
            @Override
            public void onSuccess(List<GridAlgorithm.GridResponseData> gridResponseDataList) {
                if(gridZoneCallback != null){
                    gridZoneCallback.call(gridResponseDataList);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if(failCallback != null){
                    failCallback.call(errorMsg);
                }
            }
        });
    }

    public HMGridAlgorithm() {
    }
}
