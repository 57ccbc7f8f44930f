/*
 * Mutable error value that HMXUtils hands to JavaScript callbacks. It holds an error code, a
 * message and a sub-code, which stays 0 when the two-argument constructor is used. Nested classes
 * collect common codes, messages and one business value. Several codes repeat values from
 * ErrorCodeUtils; for example, PARAM_ERROR and Common.JS_PARAM_ERROR are both 1000000.
 */
package com.didi.hummerx.utils;

public class HummerxError {
    // 错误码
    public int errno;
    // 错误信息
    public String errMsg;
    // 子错误代码 errno_sub
    public int errnoSub = 0;

    public HummerxError(int errno, String errMsg) {
        this.errno = errno;
        this.errMsg = errMsg;
    }

    public HummerxError(int errno, String errMsg, int errnoSub) {
        this.errno = errno;
        this.errMsg = errMsg;
        this.errnoSub = errnoSub;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrno() {
        return errno;
    }

    public int getErrnoSub(){
        return errnoSub;
    }

    public void setErrnoSub(int errnoSub){
        this.errnoSub = errnoSub;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public static class CODE {
        /**
         * SDK_ERROR is the code HummerxServiceFactory reports when a name has no usable registered
         * service.
         */
        public static final int SDK_ERROR = 1011001;
        public static final int NET_ERROR = 1011002;
        public static final int PARAM_ERROR = 1000000;
        public static final int NOT_SIM = 1400001;
        public static final int FILE_NOT_EXISTS = 1001001;
    }

    public static class MSG {
        public static final String PARAM_ERROR = "入参有误";
        public static final String FILE_NOT_EXISTS = "文件不存在";
        public static final String PAY_CANCEL = "支付取消";
    }

    public static class BIZ{
        public static final int PAY_CANCEL = 3;
    }
}
