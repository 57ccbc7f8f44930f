package com.weltetor.speechdetect.framework.utils;

/**
 * 语音检测的日志：交给语音框架的 SpeechLogger（其标签与等级）。
 */
public class SpeechLogger {

    public static void i(String msg) {
        com.weltetor.didispeech.framework.utils.SpeechLogger.info(msg);
    }

    public static void debug(String msg) {
        com.weltetor.didispeech.framework.utils.SpeechLogger.debug(msg);
    }

    public static void log(String msg) {
        com.weltetor.didispeech.framework.utils.SpeechLogger.debug(msg);
    }

    public static void e(String msg) {
        com.weltetor.didispeech.framework.utils.SpeechLogger.error(msg);
    }
}
