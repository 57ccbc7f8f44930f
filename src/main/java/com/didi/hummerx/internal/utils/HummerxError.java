/*
 * Error value passed to callbacks, made of a code, a message and a sub-code. Nested CODE, MSG and
 * BIZ group constants. CODE.PARAM_ERROR and CODE.FILE_NOT_EXISTS equal the ErrorCodeUtils.Common
 * values, and BIZ.PAY_CANCEL equals ErrorCodeUtils.Biz.UNI_PAY_CANCEL.
 */
package com.didi.hummerx.internal.utils;

public class HummerxError {

    public static class CODE {
        public static final int PARAM_ERROR = 1000000;
        public static final int FILE_NOT_EXISTS = 1001001;
        public static final int SDK_ERROR = 1011001;
        public static final int NET_ERROR = 1011002;
    }

    public static class MSG {
        public static final String PARAM_ERROR = "入参有误";
        public static final String FILE_NOT_EXISTS = "文件不存在";
        public static final String PAY_CANCEL = "支付取消";
    }

    public static class BIZ {
        public static final int PAY_CANCEL = 3;
    }

    public int errno;
    public String errMsg;
    /**
     * Stays 0 unless the three-argument constructor or setErrnoSub sets it, so 0 reads as no
     * sub-code.
     */
    public int errnoSub = 0;

    public HummerxError(int errno, String errMsg) {
        this.errno = errno;
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrno() {
        return errno;
    }

    public int getErrnoSub() {
        return errnoSub;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrnoSub(int errnoSub) {
        this.errnoSub = errnoSub;
    }

    public HummerxError(int errno, String errMsg, int errnoSub) {
        this.errno = errno;
        this.errMsg = errMsg;
        this.errnoSub = errnoSub;
    }
}
