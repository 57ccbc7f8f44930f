/*
 * Numeric error codes, their Chinese messages, the map keys errno, errMsg, status and data, and a
 * plain code-and-message holder. Each code pairs with its message by name, and HummerxError
 * repeats the same code values.
 */
package com.didi.hummerx.internal.utils;

public class ErrorCodeUtils {
    public static class Common {
        public static final int JS_PARAM_ERROR = 1000000;
        public static final int FILE_NOT_EXISTS = 1001001;
    }

    public static class Biz {
        public static final int UNI_PAY_CANCEL = 3;
    }

    public static final String MSG_JS_PARAM_ERROR = "入参有误";
    public static final String MSG_FILE_NOT_EXISTS = "文件不存在";
    public static final String MSG_UNI_PAY_CANCEL = "支付取消";

    public static final String ERRNO = "errno";
    public static final String ERRMSG = "errMsg";
    public static final String STATUS = "status";
    public static final String DATA = "data";

    /**
     * Holds a code and message in public mutable fields, with no checks on either value.
     */
    public static class Error {
        public int errno;
        public String errMsg;

        public Error(int errno, String errMsg) {
            this.errno = errno;
            this.errMsg = errMsg;
        }
    }
}
