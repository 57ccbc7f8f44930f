/*
 * Holds shared error keys, messages and numeric codes, plus the Error value that payment callbacks
 * hand to script error functions.
 */
package com.didi.hummerx2.internal.utils;

import com.didi.hummer2.annotation.HMJsiValue;

public class ErrorCodeUtils {
    // 错误信息字段
    public static final String KEY_ERRNO = "errno"; // 错误码
    public static final String KEY_ERR_MSG = "errMsg"; // 错误信息
    public static final String KEY_DATA = "data";
    public static final String KEY_STATUS = "status";

    // 入参有误
    public static final String INVALID_PARAMS_MSG = "入参有误";
    //支付取消
    public static final String CANCEL_MSG = "支付取消";
    //文件不存在
    public static final String FILE_NOT_FOUND_MSG = "文件不存在";

    public static class Common {
        // 入参错误
        public static final int PARAM_ERROR_CODE = 1000000;
        public static final int SECONDARY_ERROR_CODE = 1001001;
    }

    public static class Biz {
        // 支付取消
        public static final int CANCEL_CODE = 3;
    }

    /**
     * Converted to and from script objects by ErrorCodeUtils$Error$$JsiValueAdapter, which builds
     * it with the no-argument constructor and sets errno and errMsg directly.
     */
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
