/*
 * Reads toggle state from the Apollo SDK and turns it into ApolloToggle and Experiment objects for
 * the bridge module. Each lookup starts from Apollo.o with a name, and the a() result gates
 * whether experiment data from c() is read. parseExperimentParams flattens the experiment's JSON
 * params into a map that the sync and async toggle paths both use. The class has no fields, so
 * calls may come in any order.
 */
package com.didi.drn.hummerx.apollo;

import android.text.TextUtils;

import com.didi.drn.hummerx.utils.HMXIUtils;
import com.didi.hummer.core.engine.base.ICallback;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IAsyncToggleCallback;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.ToggleResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ApolloServiceImpl implements ApolloService {

    /**
     * Starts from a copy whose value is the caller's defaultValue and whose defaultValue field is
     * left unset. That value is replaced only when both keys are non-empty, the toggle exists with
     * a() true, and c() is non-null. A null ghExp instead yields an experiment keyed by expoKey
     * with no value.
     */
    public Experiment resolveExperiment(String expoKey, Experiment ghExp) {
        if (ghExp == null) {
            return new Experiment(expoKey);
        }
        Experiment resolved = new Experiment(ghExp.key, ghExp.defaultValue);
        if (TextUtils.isEmpty(expoKey)) {
            return resolved;
        }
        if (TextUtils.isEmpty(ghExp.key)) {
            return resolved;
        }
        IToggle toggle = Apollo.o(expoKey);
        if (toggle != null && toggle.a()) {
            IExperiment exp = toggle.c();
            if (exp == null) {
                return resolved;
            }
            Object value = exp.b(ghExp.key, ghExp.defaultValue);
            resolved.setValue(value);
        }
        return resolved;
    }

    /**
     * Copies every entry of the params object inside h()'s JSON into a new map. A null experiment,
     * or any exception such as a missing params key, gives an empty immutable map.
     */
    public final Map<String, Object> parseExperimentParams(IExperiment experiment) {
        if (experiment == null) {
            return Collections.emptyMap();
        }
        try {
            Map<String, Object> ret = new HashMap<>();
            JSONObject params = experiment.h().getJSONObject("params");
            Iterator<String> keys = params.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                ret.put(key, params.opt(key));
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    /**
     * Static route to parseExperimentParams, used from the anonymous callback below with the
     * enclosing instance.
     */
    public static Map getExperimentParams(ApolloServiceImpl apolloModuleImpl, IExperiment experiment) {
        return apolloModuleImpl.parseExperimentParams(experiment);
    }

    public void getAsyncToggle(final String apolloName, final HashMap<String, String> params,
                               final int timeout, int readTimeout, ICallback successCallback,
                               final ICallback errorCallback) {
        final ICallback success = successCallback;
        // Non-positive timeouts fall back to 5, and both are multiplied by 1000 before the call;
        // for example, timeout 0 and readTimeout 3 become 5000 and 3000.
        final int connectTimeout = timeout <= 0 ? 5 : timeout;
        readTimeout = readTimeout <= 0 ? 5 : readTimeout;
        if (success == null) {
            HMXIUtils.errorCallback(errorCallback, 1000000, "参数错误：success is null");
            return;
        }
        if (TextUtils.isEmpty(apolloName)) {
            HMXIUtils.errorCallback(errorCallback, 1000000, "参数错误：apolloName is null");
            return;
        }
        Apollo.h(apolloName, params, connectTimeout * 1000, readTimeout * 1000,
                new IAsyncToggleCallback() {
                    @Override
                    public void onSuccess(ToggleResult<IToggle> result) {
                        // A null result or a null b() reports an error with result.a() as the
                        // sub-code, or 0 when result is null.
                        IToggle current = result != null ? result.b() : null;
                        if (current == null) {
                            HMXIUtils.errorCallbackWithSub(errorCallback, 1011001, "SDK异常", result == null ? 0 : result.a());
                            return;
                        }
                        ApolloToggle toggle = new ApolloToggle(apolloName);
                        toggle.enable = current.a();
                        // testKey and params are filled only when a() is true; otherwise the
                        // toggle reaches success with both still null.
                        if (current.a()) {
                            IExperiment currentExp = current.c();
                            toggle.setTestKey(currentExp == null ? "" : currentExp.e());
                            toggle.setParams(ApolloServiceImpl.getExperimentParams(ApolloServiceImpl.this, currentExp));
                        }
                        HMXIUtils.invokeCallback(success, toggle);
                    }
                });
    }

    public String getHitGroup(String apolloName) {
        if (TextUtils.isEmpty(apolloName)) {
            return null;
        }
        IToggle toggle = Apollo.o(apolloName);
        if (toggle != null && toggle.a() && toggle.c() != null) {
            return toggle.c().f();
        }

        return null;
    }

    /**
     * Never returns null. An empty name or a missing toggle yields a disabled toggle carrying just
     * the name, and a null c() gives an empty testKey and empty params.
     */
    public ApolloToggle getSyncToggle(String apolloName) {
        ApolloToggle res = new ApolloToggle(apolloName);
        if (TextUtils.isEmpty(apolloName)) {
            return res;
        }
        IToggle toggle = Apollo.o(apolloName);
        if (toggle == null) {
            return res;
        }
        res.enable = toggle.a();
        if (toggle.a()) {
            IExperiment currentExp = toggle.c();
            res.setTestKey(currentExp == null ? "" : currentExp.e());
            res.setParams(parseExperimentParams(currentExp));
        }
        return res;
    }

    public boolean isApolloAllowed(String apolloAllowed) {
        // Answers false when no toggle is found for the name.
        IToggle toggle = Apollo.o(apolloAllowed);
        return toggle != null && toggle.a();
    }
}
