/*
 * Implements ApolloService with static Apollo SDK calls, converting their results into the
 * module's ApolloToggle and Experiment objects. getSyncToggle and getAsyncToggle build toggles the
 * same way: enable copies the toggle's a(), and only when it is true are the test key and the
 * params map from toExperimentList filled in. An empty name is answered without reaching the SDK
 * in every method except isApolloAllowed, and getAsyncToggle reports it through the failure
 * callback.
 */
package com.didi.hummerx.internal.apollo;

import android.text.TextUtils;

import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummerx.internal.utils.HMXIUtils;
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
     * Copies each key of the experiment's "params" JSON object into a new HashMap, keeping values
     * as opt returns them. A null experiment, or any exception such as a missing "params" key,
     * yields the immutable empty map, so callers always get a non-null map.
     */
    private Map<String, Object> toExperimentList(IExperiment experiment) {
        try {
            if (experiment != null) {
                Map<String, Object> result = new HashMap<>();
                JSONObject jsonObject = experiment.h().getJSONObject("params");
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    result.put(key, jsonObject.opt(key));
                }

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Collections.emptyMap();
    }


    @Override
    public void getAsyncToggle(final String apolloName, HashMap<String, String> features,
                               int connectTimeoutS, int soTimeoutS,
                               final ICallback success, final ICallback failure) {
        // Both argument errors use code 1000000 and return before any SDK call.
        if (success == null) {
            HMXIUtils.doCallbackError(failure, 1000000, "参数错误：success is null");
            return;
        }

        if (TextUtils.isEmpty(apolloName)) {
            HMXIUtils.doCallbackError(failure, 1000000, "参数错误：apolloName is null");
            return;
        }

        // Non-positive timeouts fall back to 5 seconds, so 0 from script becomes 5000 ms below,
        // while 3 becomes 3000 ms.
        if (connectTimeoutS <= 0) {
            connectTimeoutS = 5;
        }
        if (soTimeoutS <= 0) {
            soTimeoutS = 5;
        }

        int connectTimeoutMs = connectTimeoutS * 1000;
        int soTimeoutMs = soTimeoutS * 1000;

        // Only onSuccess is overridden, and each path through it ends in one callback: success
        // when b() yields a toggle, failure otherwise.
        Apollo.h(apolloName, features, connectTimeoutMs, soTimeoutMs,
                new IAsyncToggleCallback() {
                    @Override
                    public void onSuccess(ToggleResult toggleResult) {
                        if (toggleResult != null) {
                            IToggle toggle = toggleResult.b();
                            if (toggle != null) {
                                ApolloToggle pToggle = new ApolloToggle(apolloName);
                                pToggle.enable = toggle.a();
                                if (toggle.a()) {
                                    IExperiment experiment = toggle.c();
                                    pToggle.setTestKey(experiment == null ? "" : experiment.e());
                                    pToggle.setExperiments(toExperimentList(experiment));
                                }

                                HMXIUtils.doCallback(success, pToggle);

                                return;
                            }
                        }

                        // Code 1011001 covers both a null result and a null toggle; the extra
                        // value is the result's a(), or 0 when the result is null.
                        HMXIUtils.doCallbackError(failure, 1011001, "SDK异常", toggleResult == null ? 0 : toggleResult.a());
                    }

                });
    }

    @Override
    public String getHitGroup(String apolloName) {
        // Returns f() of the experiment only when the name is non-empty, o gives a toggle whose
        // a() is true, and c() is non-null; every other case returns null.
        if (!TextUtils.isEmpty(apolloName)) {
            IToggle toggle = Apollo.o(apolloName);
            if (toggle != null && toggle.a()) {
                IExperiment experiment = toggle.c();
                if (experiment != null) {
                    return experiment.f();
                }
            }
        }

        return null;
    }

    @Override
    public ApolloToggle getSyncToggle(String apolloName) {
        // Never returns null: an empty name or a missing toggle gives an object with enable false
        // and null testKey and params.
        ApolloToggle pToggle = new ApolloToggle(apolloName);
        if (!TextUtils.isEmpty(apolloName)) {
            IToggle toggle = Apollo.o(apolloName);
            if (toggle != null) {
                pToggle.enable = toggle.a();
                if (toggle.a()) {
                    IExperiment experiment = toggle.c();
                    pToggle.setTestKey(experiment == null ? "" : experiment.e());
                    pToggle.setExperiments(toExperimentList(experiment));
                }
            }
        }

        return pToggle;
    }

    @Override
    public boolean isApolloAllowed(String apolloName) {
        // Answers false when no toggle is found for the name.
        IToggle toggle = Apollo.o(apolloName);
        return toggle != null && toggle.a();
    }

    @Override
    public Experiment readApolloParam(String apolloName, Experiment experiment) {
        if (experiment == null) {
            return new Experiment(apolloName);
        }

        // The two-argument constructor stores the default in value, so each early return below
        // hands back the caller's default; e.g. key "k" with default 3 and a toggle whose a() is
        // false yields value 3.
        Experiment ret = new Experiment(experiment.key, experiment.defaultValue);
        if (TextUtils.isEmpty(apolloName) || TextUtils.isEmpty(experiment.key)) {
            return ret;
        }

        IToggle toggle = Apollo.o(apolloName);
        if (toggle == null || !toggle.a()) {
                return ret;
        }

        IExperiment exp = toggle.c();
        if (exp == null) {
            return ret;
        }

        ret.setValue(exp.b(experiment.key, experiment.defaultValue));
        return ret;
    }
}
