package com.didi.sdk.logging.logger2;

/**
 * Stand-in for CLogger, the device's native log engine (its library is built for the device and
 * can't be had here). It answers that the engine did not load, so LoggerProtocol keeps no writer,
 * as on a device whose engine failed; a handler asked for anyway reports each step as the JNI
 * layer's failure code of {@link ConstantCode} and writes nothing.
 */
public final class CLoggerProtocol implements LoggerProtocolHandler {

    private OnLoggerProtocolStatus mStatus;

    private CLoggerProtocol() {
    }

    public static boolean isCLoggerSuccess() {
        return false;
    }

    public static CLoggerProtocol newInstance() {
        return new CLoggerProtocol();
    }

    private void report(String step, int code) {
        if (mStatus != null) {
            mStatus.protocolStatus(step, code);
        }
    }

    @Override
    public void debug(boolean debug) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void init(String key, String nameSuffix, String namePrefix, String cacheDir, String logDir) {
        report(ConstantCode.CLOGGER_INIT_STATUS, ConstantCode.CLOGGER_INIT_FAIL_JNI);
    }

    @Override
    public void setOnProtocolStatus(OnLoggerProtocolStatus loggerProtocolStatus) {
        mStatus = loggerProtocolStatus;
    }

    @Override
    public void open(String name) {
        report(ConstantCode.CLOGGER_OPEN_STATUS, ConstantCode.CLOGGER_OPEN_FAIL_JNI);
    }

    @Override
    public void writeFormat(String tag, String crt, String time, String thread, String method, long tid, String threadName, String formatMsg, int cmd) {
        report(ConstantCode.CLOGGER_WRITE_STATUS, ConstantCode.CLOGGER_WRITE_FAIL_JNI);
    }

    @Override
    public void write(String cmd, String msg, int type) {
        report(ConstantCode.CLOGGER_WRITE_STATUS, ConstantCode.CLOGGER_WRITE_FAIL_JNI);
    }
}
