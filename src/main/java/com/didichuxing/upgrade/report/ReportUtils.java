/*
 * Builds parameter maps for abnormal-data reports and sends both kinds as the same event through
 * OmegaHelper; the api_type value tells the switch case from the update-response case.
 */
package com.didichuxing.upgrade.report;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

public class ReportUtils {


    /**
     * 上报开关接口的异常数据
     */
    public static void reportAbnormalSwitch() {
        Map<String, Object> values = new HashMap<>();
        values.put("api_type", "switch");
        values.put("exceptional_key", "update");
        values.put("sdk_version", "2.2.42-androidx");
        OmegaHelper.getInstance().trackEventWithParams("tech_upgrade_abnormal_data", values);
    }


    /**
     * 上报升级接口返回的异常数据
     *
     * @param response 响应对象
     * @param apiKey   api key
     */
    public static void reportAbnormalResponse(UpdateResponse response, String apiKey) {
        Map<String, Object> values = new HashMap<>();
        values.put("api_type", "v2");
        values.put("exceptional_key", apiKey);
        values.put("sdk_version", "2.2.42-androidx");
        // response must be non-null; its task, update type and version ids identify which response
        // was abnormal.
        values.put(ReportConstant.TASK_ID, response.taskId);
        values.put(ReportConstant.UPDATE_TYPE, response.updateType);
        values.put(ReportConstant.VERSION_ID, response.versionId);
        OmegaHelper.getInstance().trackEventWithParams("tech_upgrade_abnormal_data", values);
    }
}
