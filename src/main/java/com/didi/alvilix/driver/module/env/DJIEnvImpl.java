/*
 * Exposes the static Env settings through EnvProxy's IEnvConfig interface. It keeps no state: each
 * getter reads Env on every call, and init and setEnvType forward to Env.init and Env.switchEnv.
 * Go by the mapping, not the method names: getApiKey gives the H5 base url, getCdnUrl the gateway
 * url, getH5Url the sim value, and getHost the same web base as getWebUrl.
 */
package com.didi.alvilix.driver.module.env;

import android.app.Application;

import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.mivalio.alvilix.driver.common.Env;

public class DJIEnvImpl implements EnvProxy.IEnvConfig {
    @Override
    public int getEnvType() {
        return Env.getEnvType();
    }

    @Override
    public String getBaseUrl() {
        return Env.getApiBaseUrl();
    }

    @Override
    public String getApiKey() {
        return Env.getH5BaseUrl();
    }

    @Override
    public String getWebUrl() {
        return Env.getWebBaseUrl();
    }

    @Override
    public String getCdnUrl() {
        return Env.getGatewayUrl();
    }

    @Override
    public String getH5Url() {
        return Env.getSimValue();
    }

    /** The long connection's host: the push host without its port. */
    @Override
    public String getAppKey() {
        String host = Env.getPushHost();
        // lastIndexOf takes the last colon, so "host:8080" splits into "host" and "8080". A host
        // with no colon is returned whole.
        int colon = host.lastIndexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    /** The long connection's port, from the push host; 0 when it names none. */
    @Override
    public int getBuildType() {
        String host = Env.getPushHost();
        int colon = host.lastIndexOf(':');
        // Everything after the last colon goes to parseInt, so "host:8080" yields 8080. A
        // non-numeric suffix makes Integer.parseInt throw NumberFormatException.
        return colon < 0 ? 0 : Integer.parseInt(host.substring(colon + 1));
    }

    @Override
    public String getSocketUrl() {
        return Env.getPushHost();
    }

    /** The node (front-end) host: Env's web base, as HMHomeWork builds its node url. */
    @Override
    public String getHost() {
        return Env.getWebBaseUrl();
    }

    @Override
    public boolean isDebug() {
        return Env.isTestEnv();
    }

    @Override
    public void init(Application application) {
        Env.init(application);
    }

    @Override
    public void setEnvType(int i) {
        // The int is handed to Env.switchEnv unchanged; any range check is up to Env.
        Env.switchEnv(i);
    }

    public int getEnvIndex() {
        return Env.getEnvIndex();
    }

    public String getEnvName() {
        return Env.getEnvName();
    }
}
