/*
 * Reads a JSON configuration once into fields. The Builder captures an application Context and a
 * JSONObject, and the constructor reads fixed keys from that object into final fields, each with a
 * typed default. getParam picks the org.json opt method that matches the default's type, so a
 * missing key yields the default. getHostOrDefault substitutes Constants.baseUrl when no host is
 * set, and toString writes the fields back out as JSON.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class GreatWallParams {

    public final Context context;

    public final boolean debug;

    public final JSONObject params;

    public final String token;

    public final String greatId;

    public final String data;

    public final String debugEnv;

    public final String step;

    public final String host;

    /**
     * If setParams was never called, params is null and every field takes its default: empty
     * strings, and false for debug.
     */
    private GreatWallParams(Builder builder) {
        this.context = Builder.getContext(builder);
        this.params = Builder.getParams(builder);
        this.token = (String) getParam("token", "");
        this.greatId = (String) getParam("greatId", "");
        this.data = (String) getParam("data", "");
        this.debug = (boolean) getParam("debug", false);
        this.debugEnv = (String) getParam("debugEnv", "");
        this.step = (String) getParam("step", "");
        this.host = (String) getParam("host", "");
    }

    public Context getContext() {
        return context;
    }

    public String getData() {
        return data;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public String getGreatId() {
        return greatId;
    }

    /**
     * A null or empty host falls back to Constants.baseUrl.
     */
    public String getHostOrDefault() {
        return TextUtils.isEmpty(host) ? Constants.baseUrl : host;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getStep() {
        return step;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Returns defValue unchanged when params is null. For String, Integer, Boolean, Long and
     * Double defaults the matching opt method coerces the stored value; for example,
     * {"debug":"true"} with a default of false gives true. Any other default type, including null,
     * falls through to opt(key), which returns null rather than the default for a missing key.
     */
    public <T> Object getParam(String key, T defValue) {
        Object value = defValue;
        if (null != params) {
            Object option = defValue;
            if (defValue instanceof String) {
                option = params.optString(key, (String) defValue);
            } else if (defValue instanceof Integer) {
                option = params.optInt(key, (int) defValue);
            } else if (defValue instanceof Boolean) {
                option = params.optBoolean(key, (boolean) defValue);
            } else if (defValue instanceof Long) {
                option = params.optLong(key, (long) defValue);
            } else if (defValue instanceof Double) {
                option = params.optDouble(key, (double) defValue);
            } else {
                option = params.opt(key);
            }
            value = option;
        }
        return value;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("greatId",
                           this.greatId);
            jsonObject.put("token",
                           this.token);
            jsonObject.put("data",
                           this.data);
            jsonObject.put("debug",
                           this.debug);
            jsonObject.put("debugEnv",
                           this.debugEnv);
            jsonObject.put("step",
                           this.step);
            jsonObject.put("host", this.host);
            jsonObject.put("params",
                           this.params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static final class Builder {

        public Context context;

        public JSONObject params;

        /**
         * Keeps the application context rather than the Context passed in.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public GreatWallParams build() {
            return new GreatWallParams(this);
        }

        /**
         * Stores the reference itself; the same JSONObject becomes the built object's params.
         */
        public Builder setParams(JSONObject extras) {
            this.params = extras;
            return this;
        }
    }
}
