/*
 * Keeps one mutable, static polling state string that all callers read and write, alongside the
 * two named state values.
 */
package com.didi.payment.paymethod.util;

/**
 * 轮训弹窗状态记录工具类
 * 正在轮训时状态为polling
 * 轮训结束后状态为polling_end
 */
public class PollingUtil {
    public static class STATE {
        public static String currentState = "";
        public static final String POLLING = "polling";
        public static final String POLLING_END = "polling_end";
    }
}
