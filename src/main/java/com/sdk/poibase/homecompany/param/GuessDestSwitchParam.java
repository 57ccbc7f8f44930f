/*
 * Holds the guess-destination switch request and flattens it into a parameter map on top of
 * CommonParam.buildParams, with the scene settings sent as a JSON string.
 */
package com.sdk.poibase.homecompany.param;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sdk.poibase.CommonParam;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜目的地开关的参数
 */

public class GuessDestSwitchParam extends CommonParam implements Serializable {
    public int modeType = 0;
    public int flag = 0;
    public SceneVal sceneVal;
    public int cityId = 0;

    public static class SceneVal {
        public int[] sceneTypes = null;
        public int[] flagValues = null;

        public SceneVal(int[] sceneTypes, int[] flagValues) {
            this.sceneTypes = sceneTypes;
            this.flagValues = flagValues;
        }

        public SceneVal(){}
    }

    @Nullable
    public final String sceneValToJson(SceneVal sceneVal) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null SceneVal gives an empty string; a null array is simply omitted, so new
            // SceneVal() gives "{}".
            if(sceneVal != null){
                if(sceneVal.sceneTypes != null){
                    JSONArray sceneArray = new JSONArray();
                    for(int sceneType : sceneVal.sceneTypes){
                        sceneArray.put(sceneType);
                    }
                    jsonObject.put("scene_type", sceneArray);
                }
                if (sceneVal.flagValues != null) {
                    JSONArray flagArray = new JSONArray();
                    for(int value : sceneVal.flagValues){
                        flagArray.put(value);
                    }
                    jsonObject.put("flag_val", flagArray);
                }
                // With sceneTypes {1, 2} and flagValues {0, 1} the result is
                // {"scene_type":[1,2],"flag_val":[0,1]}; the two arrays are written independently
                // and their lengths are not compared.
                return jsonObject.toString();
            }
        } catch (JSONException e) {
        }
        return "";
    }

    public Map<String, Object> buildParamMap(Context context) {
        Map<String, Object> paramsMap = buildParams(context);
        paramsMap.put("mode_type", modeType);
        paramsMap.put("flag", flag);
        // scene_val is a string here, possibly empty, not a nested object.
        paramsMap.put("scene_val",sceneValToJson(sceneVal));
        paramsMap.put("city_id",cityId);
        return paramsMap;
    }
}
