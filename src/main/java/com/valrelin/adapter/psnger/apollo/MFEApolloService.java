/*
 * Answers feature-switch, JSON-setting and experiment-parameter lookups by passing each one
 * straight to MfeApolloUtils, and keeps no state of its own.
 */
package com.valrelin.adapter.psnger.apollo;

import androidx.annotation.NonNull;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.valrelin.function.apollo.MfeApolloUtils;
import com.valrelin.service.IMFEApolloService;

import org.json.JSONObject;

@ServiceProvider(IMFEApolloService.class)
public class MFEApolloService implements IMFEApolloService {

    @Override
    public boolean isSwitchOn(String name) {
        return MfeApolloUtils.isToggleEnabled(name);
    }

    @Override
    public JSONObject getJsonConfig(String name) {
        return MfeApolloUtils.getToggleInfo(name);
    }

    /**
     * The default goes to the utility together with the experiment identifier and parameter name,
     * and the result keeps the caller's type T.
     */
    @Override
    public <T> T getParam(String identifier, String paramName, @NonNull T defaultValue) {
        return MfeApolloUtils.getExperimentValue(identifier, paramName, defaultValue);
    }
}
