package com.didi.sdk.keyreport;

/**
 * A report request that can't be made: a missing parameter or a server refusal, with an error
 * code where one applies.
 */
public class ReportException extends RuntimeException {

    /** A required request parameter is null. */
    public static final int ERROR_CODE_PARAMETER = 1;

    public final int errorCode;

    public ReportException(String message) {
        this(0, message);
    }

    public ReportException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
