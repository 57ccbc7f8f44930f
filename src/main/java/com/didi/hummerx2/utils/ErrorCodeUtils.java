package com.didi.hummerx2.utils;

import com.didi.hummer2.annotation.HMJsiValue;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.ValueParser;

/**
 * The error results that the hummerx2 device modules hand to a script's failure callback: an
 * object with the error code (errno) and its message (errMsg).
 */
public class ErrorCodeUtils {

    private static final ValueParser PARSER = new ValueParser();

    /** The script value of the error with the given code and message. */
    public static JsiValue createErrorResult(int errno, String errMsg) {
        return new ErrorCodeUtils$Error$$JsiValueAdapter().toJsiValue(PARSER, new Error(errno, errMsg));
    }

    @HMJsiValue
    public static class Error {
        public int errno;
        public String errMsg;

        public Error() {
        }

        public Error(int errno, String errMsg) {
            this.errno = errno;
            this.errMsg = errMsg;
        }
    }
}
