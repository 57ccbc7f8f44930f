/*
 * Exposes Apollo experiment checks to scripts, rejecting empty names before delegating to one
 * static ExperimentService shared by all component instances.
 */
package com.didi.hummerx2.internal.apollo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

@HMComponent("HMXIApollo")
@Keep
public class HMXIApollo extends Component {
    private static final String TAG = "HMXIApollo";
    private static ExperimentService experiment = new ExperimentService();

    public HMXIApollo(HummerContext hmContext) {
        super(hmContext);
    }

    @HMMethod("isApolloAllowed")
    public boolean isApolloAllowed(String expName) {
        if (TextUtils.isEmpty(expName)) {
            return false;
        }
        return experiment.hasExperiment(expName);
    }

    @HMMethod("readApolloParam")
    public Object readApolloParam(String expName, String param, Object defaultValue) {
        // An empty experiment name or parameter name yields null, not defaultValue; only when both
        // are present does the service apply its own fallback to defaultValue.
        if (TextUtils.isEmpty(expName) || TextUtils.isEmpty(param)) {
            return null;
        }
        return experiment.getParam(expName, param, defaultValue);
    }
}
