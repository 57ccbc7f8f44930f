/*
 * Holds the map given by setConfig and answers two questions from it: whether to read the expiry
 * date and whether a result code calls for uploading the frame. Both read only String values and
 * answer false for a null map or any other type. getExperimentParams goes the other way, turning
 * the current Apollo toggles into a map of the same keys with String values.
 */
package com.didi.aoe.bankocr;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

public class BankcardOcrExperiments {

    public static final String TOGGLE_CHINA_IMAGE_UPLOAD = "aoe_biz_bank_card_china_image_upload";
    public static final String KEY_PROCESS_RESULT_CODE = "process_result_code";
    public static final String TOGGLE_DATE_EXPIRE = "aoe_biz_bank_card_date_expire_swich";

    public static final String PARAM_UPLOAD_IMAGE_ENABLE = "param_upload_image_enable";
    public static final String PARAM_UPLOAD_IMAGE_LEVEL = "param_upload_image_level";
    public static final String PARAM_DATE_EXPIRE_ENABLE = "param_date_expire_enable";

    public final Logger logger = LoggerFactory.getLogger("BankcardOcrExperiments");

    public Map<String, Object> experimentParams;

    public boolean isDateExpireEnabled() {
        if (experimentParams == null) {
            return false;
        }
        Object value = experimentParams.get(PARAM_DATE_EXPIRE_ENABLE);
        if (value instanceof String) {
            // parseBoolean ignores case, so TRUE also enables; any other text disables.
            return Boolean.parseBoolean((String) value);
        }
        return false;
    }

    public Map<String, String> getExperimentParams() {
        Map<String, String> result = new HashMap<>();
        result.put(PARAM_UPLOAD_IMAGE_ENABLE, String.valueOf(isToggleOn(TOGGLE_CHINA_IMAGE_UPLOAD)));
        // The level falls back to 0 when the toggle is off or has no experiment.
        result.put(PARAM_UPLOAD_IMAGE_LEVEL, String.valueOf(
                getExperimentValue(TOGGLE_CHINA_IMAGE_UPLOAD, KEY_PROCESS_RESULT_CODE, 0)));
        result.put(PARAM_DATE_EXPIRE_ENABLE, String.valueOf(isToggleOn(TOGGLE_DATE_EXPIRE)));
        return result;
    }

    /**
     * Upload needs enable equal to true and resultCode strictly above the level: with level 0,
     * code 3 uploads and code 0 does not. A non-numeric level throws NumberFormatException.
     */
    public boolean needUploadImage(int resultCode) {
        if (experimentParams == null) {
            return false;
        }
        Object value = experimentParams.get(PARAM_UPLOAD_IMAGE_ENABLE);
        if (value instanceof String) {
            if (Boolean.parseBoolean((String) value)) {
                value = experimentParams.get(PARAM_UPLOAD_IMAGE_LEVEL);
                if (value instanceof String) {
                    logger.debug("needUploadImage level : " + value + ", resultCode: " + resultCode);
                    return resultCode > Integer.parseInt((String) value);
                }
            }
        }
        return false;
    }

    public void setExperimentParams(Map<String, Object> params) {
        this.experimentParams = params;
    }

    public final boolean isToggleOn(String toggle) {
        IToggle config = Apollo.getToggle(toggle);
        // A missing toggle counts as off.
        return config != null && config.allow();
    }

    /**
     * The default comes back when the toggle is missing, not allowed, or has no experiment;
     * otherwise the experiment supplies the value for key.
     */
    public final <T> T getExperimentValue(String toggle, String key, T defaultValue) {
        IToggle toggleResult = Apollo.getToggle(toggle);
        if (toggleResult != null && toggleResult.allow()) {
            IExperiment experiment = toggleResult.getExperiment();
            if (experiment != null) {
                return experiment.getParam(key, defaultValue);
            }
        }
        return defaultValue;
    }
}
