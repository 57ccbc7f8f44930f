package com.privinex.dg.gdlibrary.utils;

import com.privinex.dg.gdlibrary.manager.PaHelper;

/**
 * 报警平台的服务地址，按 PaHelper 的测试环境开关选择测试或正式服务器
 */
public final class SpKey {
    private static final String API_HOST = "https://api.alarm-platform.example";
    private static final String API_HOST_TEST = "https://api.test-alarm-platform.example";
    private static final String BLACK_LIST_HOST = "https://blacklist.alarm-platform.example";
    private static final String BLACK_LIST_HOST_TEST = "https://blacklist.test-alarm-platform.example";
    private static final String H5_HOST = "https://h5.alarm-platform.example";
    private static final String H5_HOST_TEST = "https://h5.test-alarm-platform.example";

    private SpKey() {
    }

    public static String getApiHost() {
        return PaHelper.getInstance().isTestEnv() ? API_HOST_TEST : API_HOST;
    }

    public static String getBlackListHost() {
        return PaHelper.getInstance().isTestEnv() ? BLACK_LIST_HOST_TEST : BLACK_LIST_HOST;
    }

    /** 自助报警 H5 页 */
    public static String getH5Host() {
        return PaHelper.getInstance().isTestEnv() ? H5_HOST_TEST : H5_HOST;
    }
}
