/*
 * Request body with bizCode, oneId, token and a JSON string dataJson. The constructor seeds
 * dataJson from ApiUtil.buildClientInfo, and each buildDataJson call re-parses it, puts the given
 * entries and writes it back as a string.
 */
package com.didi.security.diaudio.model;

import androidx.annotation.Keep;

import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class AudioSynParam implements Serializable {
    public int bizCode;
    public String oneId;
    public String dataJson;
    public String token;

    public AudioSynParam() {
        this.dataJson = ApiUtil.buildClientInfo("1.17.0");
    }

    /**
     * Wraps a single key and value in a map so both overloads share one merge path.
     */
    public void buildDataJson(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        buildDataJson(map);
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getOneId() {
        return oneId;
    }

    public String getToken() {
        return token;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void buildDataJson(Map<String, Object> map) {
        JSONObject jsonObject;
        try {
            // If dataJson cannot be parsed, merging starts from an empty object, so its previous
            // content is lost.
            jsonObject = new JSONObject(dataJson);
        } catch (Exception e) {
            LogUtils.printException(e);
            jsonObject = new JSONObject();
        }
        try {
            // Existing keys are replaced; an exception during a put stops the loop, but the
            // entries already added are still kept.
            for (Map.Entry<String, Object> objectEntry : map.entrySet()) {
                jsonObject.put(objectEntry.getKey(), objectEntry.getValue());
            }
        } catch (Exception e2) {
            LogUtils.printException(e2);
        }
        dataJson = jsonObject.toString();
    }
}
