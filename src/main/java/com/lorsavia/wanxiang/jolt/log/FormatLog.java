package com.lorsavia.wanxiang.jolt.log;

/**
 * A formatted log line (of the jolt and the sensor detection loggers) and the throwable that came
 * as its last param, if any.
 */
public class FormatLog {

    private final String message;
    private final Throwable throwable;

    public FormatLog(String message) {
        this(message, null);
    }

    public FormatLog(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
