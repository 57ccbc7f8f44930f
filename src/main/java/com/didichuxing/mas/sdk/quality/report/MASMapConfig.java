package com.didichuxing.mas.sdk.quality.report;

/**
 * The app version a map host can give the quality SDK; while none is set, the version comes from
 * the security collector.
 */
public class MASMapConfig {

    public static volatile IConfig config;

    public interface IConfig {
        int getAppVersionCode();

        String getAppVersionName();
    }
}
