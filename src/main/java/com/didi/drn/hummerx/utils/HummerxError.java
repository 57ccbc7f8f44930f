/*
 * Mutable error value holding a primary code, a message and a sub-code. toMap hands it to the
 * bridge as a plain map. The nested classes group named code and message constants.
 */
package com.didi.drn.hummerx.utils;

import java.util.HashMap;
import java.util.Map;

public class HummerxError{
    public int errno;
    public String errMsg;
    public int errnoSub;

    public HummerxError(int errno, String errMsg, int errnoSub) {
        this.errno = errno;
        this.errMsg = errMsg;
        this.errnoSub = errnoSub;
    }

    /**
     * errnoSub defaults to 0 when no sub-code is given.
     */
    public HummerxError(int errno, String errMsg) {
        this.errno = errno;
        this.errMsg = errMsg;
        this.errnoSub = 0;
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

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrnoSub(int errnoSub) {
        this.errnoSub = errnoSub;
    }

    /**
     * Builds a new HashMap on each call with the keys errno, errMsg and errnoSub. The ints are
     * boxed, and a null errMsg is kept as a null value. For example, new HummerxError(3,
     * m).toMap() holds errno 3, errMsg m and errnoSub 0.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> params = new HashMap();
        params.put("errno", errno);
        params.put("errMsg", errMsg);
        params.put("errnoSub", errnoSub);
        return params;
    }

    public static class BIZ{
        public static final int BIZ_CODE = 3;
    }

    public static class CODE{
        public static final int ERROR_CODE_FIRST = 1000000;
        public static final int ERROR_CODE_SECOND = 1001001;
        public static final int ERROR_CODE_THIRD = 1011001;
        public static final int ERROR_CODE_FOURTH = 1011002;
    }

    public static class MSG{
        public static final String MSG_INVALID_PARAM = "入参有误";
        public static final String MSG_PAY_CANCEL = "支付取消";
        public static final String MSG_FILE_NOT_EXIST = "文件不存在";
    }
}
