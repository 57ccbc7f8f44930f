package com.sdk.poibase.model.scene;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.CommonParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters for the scene query (the user's home and company, see SceneDataInfo). The
 * answer is stored locally under the same fields, through ParamUtil.toBatchUpdateParamFromScene.
 */
public class SceneInfoParam extends CommonParam {
    public String passengerId; // user_id 为空时也作为 user_id 上传

    /**
     * The common parameters, with passenger_id, and passengerId standing in for an empty userId,
     * as the other POI requests send them.
     */
    public Map<String, Object> buildRequestParams(Context context) {
        Map<String, Object> paramsMap = buildParams(context);
        if (!TextUtils.isEmpty(passengerId)) {
            paramsMap.put("passenger_id", passengerId);
            if (TextUtils.isEmpty(userId)) {
                paramsMap.put("user_id", passengerId);
            }
        }
        return paramsMap;
    }

    /**
     * The request body: where the user is (currentAddress), when known, so the scene answer can
     * be chosen for that place.
     */
    public Map<String, Object> buildPoiParams() {
        Map<String, Object> body = new HashMap<>();
        if (currentAddress != null) {
            body.put("user_loc_lat", currentAddress.lat);
            body.put("user_loc_lng", currentAddress.lng);
        }
        return body;
    }
}
