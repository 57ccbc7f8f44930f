/*
 * Maps each server environment, pre-release or official, in global or national form, to the base
 * URL handed to the config page.
 */
package com.didiglobal.hmc.appInfo;

public enum DnsType {
    GLOBAL_PRE("https://server-pre-us.intl.example/global-mait/global-mait"),
    GLOBAL_OFFICIAL("https://mait-server.intl.example"),
    NATIONAL_PRE("https://cp-node-pre.cn.example"),
    NATIONAL_OFFICIAL("https://cp-node.cn.example");
    private final String mBaseUrl;
    DnsType(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
