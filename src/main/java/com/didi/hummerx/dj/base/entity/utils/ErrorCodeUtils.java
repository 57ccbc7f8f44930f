/*
 * Collects shared string constants for result field names and messages, numeric error codes
 * grouped into nested classes by area, and a small Error pair of code and message.
 */
package com.didi.hummerx.dj.base.entity.utils;

public class ErrorCodeUtils {
    public static final String ERRNO = "errno";
    public static final String ERRMSG = "errMsg";
    public static final String STATUS = "status";
    public static final String DATA = "data";

    public static final String MSG_JS_PARAM_ERROR = "入参有误";
    public static final String MSG_TTS_PLAY_ERROR = "tts语音播放失败";
    public static final String MSG_UNI_PAY_CANCEL = "支付取消";

    /**
     * Pairs a numeric code with its message, and both fields are public and mutable.
     */
    public static class Error {
        public int errno;
        public String errMsg;

        public Error(int errno, String errMsg) {
            this.errno = errno;
            this.errMsg = errMsg;
        }
    }

    public static class Common {
        public static final int JS_PARAM_ERROR = 1000000;
    }

    public static class Media {
        public static final int MEDIA_TTS_PLAY_ERROR = 1202001;
    }

    public static class Biz {
        public static final int UNI_PAY_CANCEL = 3;
    }
}
