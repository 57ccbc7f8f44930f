/*
 * Turns the host's raw bundle into the input bundle for the FACE component. Session id and card
 * list come from a nested bundle, while token, biz code and debug flags come from the top level.
 * App version, device id and model are packed into one JSON string under data. buildExtras packs
 * card id and user name into a JSON string in a map.
 */
package com.didi.greatwall.frame.component.face;

import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The alias FACE is also FaceProcedure's component key, which ties that procedure to this adapter.
 */
@ServiceProvider(value = ComponentParamsAdapter.class, alias = FaceParamsAdapter.COMPONENT_NAME)
public class FaceParamsAdapter implements ComponentParamsAdapter {

    public static final String COMPONENT_NAME = "FACE";

    @Override
    public Bundle buildParams(Bundle raw) {
        Bundle bundle = new Bundle();
        // The nested keyFACE bundle must be present, since sessionId and cardList are read from
        // it.
        final Bundle faceBundle = raw.getBundle("keyFACE");
        // 业务参数
        bundle.putString("sessionId", faceBundle.getString("sessionId"));
        bundle.putString("token", raw.getString("token"));
        bundle.putInt("bizCode", raw.getInt("bizCode"));

        bundle.putBoolean("debug", raw.getBoolean("debug"));
        // A missing debugEnv becomes an empty string rather than null.
        bundle.putString("debugEnv", raw.getString("debugEnv", ""));

        int appVersion = WsgSecInfo.appVersionCode();
        String ddfp = SystemUtil.getIMEI();
        String model = WsgSecInfo.model();
        // 以下参数组装为一个JSON串
        JSONObject jsonObject = new JSONObject();
        // If JSONObject.put throws, the stack trace is printed and data still holds whatever
        // fields were put before the failure.
        try {
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("ddfp", ddfp);
            jsonObject.put("model", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // instanceof is already false for null. Each element is cast to String, so ["a","b"]
        // becomes {"a","b"} under cards; a value that is not a List adds no cards key.
        Object cards = faceBundle.get("cardList");
        if (cards != null && cards instanceof List<?>) {
            String[] arrCards = new String[((List<?>) cards).size()];
            for (int i = 0; i < arrCards.length; i++) {
                arrCards[i] = (String) ((List<?>) cards).get(i);
            }
            bundle.putStringArray("cards", arrCards);
        }

        // bizCode and token are written a second time, and a Bundle keeps the last value per key;
        // a missing bizCode gives 0 either way.
        bundle.putInt("bizCode", raw.getInt("bizCode", 0));
        bundle.putString("token", raw.getString("token"));
        bundle.putString("data", jsonObject.toString());
        return bundle;
    }

    @Override
    public Map<String, Object> buildExtras(Bundle raw) {
        Map<String, Object> map = new HashMap<>();
        // 以下参数组装为一个JSON串
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing cardId or userName is
            // simply left out of the JSON.
            jsonObject.put("cardId", raw.getString("cardId"));
            jsonObject.put("userName", raw.getString("userName"));
            map.put("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
