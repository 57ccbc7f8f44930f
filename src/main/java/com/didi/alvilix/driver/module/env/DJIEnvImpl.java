package com.didi.alvilix.driver.module.env;

import android.app.Application;

import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.mivalio.alvilix.driver.common.Env;

/**
 * Adapter that exposes the static Env configuration through EnvProxy.IEnvConfig; every method
 * forwards directly to Env with no caching, so values always reflect Env's current state.
 */
public class DJIEnvImpl implements EnvProxy.IEnvConfig {
    @Override
    public int getEnvType() {
        return Env.getEnvType();
    }

    @Override
    public String getApiBaseUrl() {
        return Env.getApiBaseUrl();
    }

    @Override
    public String getH5BaseUrl() {
        return Env.getH5BaseUrl();
    }

    @Override
    public String getWebBaseUrl() {
        return Env.getWebBaseUrl();
    }

    @Override
    public String getGatewayUrl() {
        return Env.getGatewayUrl();
    }

    @Override
    public String getSimValue() {
        return Env.getSimValue();
    }

    @Override
    public String getPushHost() {
        return Env.getPushHost();
    }

    @Override
    public String getLogHost() {
        return Env.getLogHost();
    }

    @Override
    public boolean isTestEnv() {
        return Env.isTestEnv();
    }

    @Override
    public void init(Application application) {
        Env.init(application);
    }

    @Override
    public void switchEnv(int i) {
        // Forwards the index unchanged; Env decides what an out-of-range value does.
        Env.switchEnv(i);
    }

    @Override
    public int getEnvIndex() {
        return Env.getEnvIndex();
    }

    @Override
    public String getEnvName() {
        return Env.getEnvName();
    }
}
