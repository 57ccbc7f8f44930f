/*
 * Holds the automatic trip-share settings and moves them between a Gson-mapped form and a
 * hand-built JSON string. toJsonString writes the switch, the time window, hidephone and each
 * contact; fromJsonString reads the same keys back into a new instance and returns null instead of
 * throwing. Both methods use org.json directly, so their key names must stay in step with the
 * @SerializedName values.
 */
package com.didi.sdk.safety.share;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动报备 实体
 *
 */
public class AutoShareTravelState implements Serializable {

    /**
     * 是否打开
     */
    @SerializedName("autoshare")
    public boolean mOpen = false;

    @SerializedName("sharetime_start")
    public String mShareTimeStart;

    @SerializedName("sharetime_end")
    public String mShareTimeEnd;

    @SerializedName("hidephone")
    public boolean hidephone = false;

    @SerializedName("contacters")
    public List<EmergencyContacter> mDefaultContacter = new ArrayList<>();

    public AutoShareTravelState() {
    }

    /**
     * A null time string removes its key instead of writing null, and a null contact list leaves
     * out contacters entirely. Any exception, such as a null element in the contact list, returns
     * the empty string rather than partial JSON.
     */
    public String toJsonString() {
        try {
            JSONObject object = new JSONObject();
            object.put("autoshare", mOpen);

            object.put("sharetime_start", mShareTimeStart);
            object.put("sharetime_end", mShareTimeEnd);
            object.put("hidephone", hidephone);

            if (mDefaultContacter != null) {
                JSONArray array = new JSONArray();
                // Each contact becomes an object with name, countryCode, phone and isAuto; a null
                // string drops its key, as above.
                for (EmergencyContacter contacter : mDefaultContacter) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", contacter.name);
                    obj.put("countryCode", contacter.countryCode);
                    obj.put("phone", contacter.phone);
                    obj.put("isAuto", contacter.isAuto);
                    array.put(obj);
                }

                object.put("contacters", array);
            }

            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null for null input and for any parse failure. The text keys that toJsonString leaves
     * out for null values read back as null; the other keys are required.
     */
    public static AutoShareTravelState fromJsonString(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        AutoShareTravelState state = new AutoShareTravelState();

        try {
            JSONObject object = new JSONObject(jsonString);
            // getBoolean throws when autoshare is missing or not a boolean (org.json also accepts
            // the strings true and false), and the catch turns that into a null result.
            state.mOpen = object.getBoolean("autoshare");
            state.mShareTimeStart = object.optString("sharetime_start", null);
            state.mShareTimeEnd = object.optString("sharetime_end", null);
            state.mDefaultContacter = new ArrayList<>();

            state.hidephone = object.getBoolean("hidephone");

            // Reads "contacters", as written by toJsonString, and falls back to
            // "default_contacters" when that key is absent.
            JSONArray contacters = object.optJSONArray("contacters");
            if (contacters == null) {
                // With neither key present, getJSONArray throws, so the whole parse returns null.
                contacters = object.getJSONArray("default_contacters");
            }
            int count = contacters.length();
            for (int i = 0; i < count; i++) {
                // A non-object element or a contact without phone fails the whole parse instead of
                // skipping that entry; name and countryCode may be absent.
                JSONObject obj = contacters.getJSONObject(i);
                EmergencyContacter contacter = new EmergencyContacter();
                contacter.name = obj.optString("name", null);
                contacter.countryCode = obj.optString("countryCode", null);
                contacter.phone = obj.getString("phone");
                state.mDefaultContacter.add(contacter);
            }

        } catch (Exception e) {
            return null;
        }

        return state;
    }

    /**
     * Plain holder pairing a start time string with an end time string.
     */
    public static class ShareTime {
        public String mStartTime;
        public String mEndTime;
    }

    /**
     * Leaves out the contact list, so logs show only the switch, the time window and hidephone.
     */
    @Override
    public String toString() {
        return "AutoShareTravelState{" +
                "mOpen=" + mOpen +
                ", mShareTimeStart='" + mShareTimeStart + '\'' +
                ", mShareTimeEnd='" + mShareTimeEnd + '\'' +
                ", hidephone=" + hidephone +
                '}';
    }
}
