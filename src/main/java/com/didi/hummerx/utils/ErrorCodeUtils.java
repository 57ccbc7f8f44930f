/*
 * Collects shared result keys, status flags, message strings and numeric error codes, grouped in
 * nested classes by area: permissions, media, device SIM, and common parameter and file errors.
 * Two small holders, Common.ErrorResult and Error, pair an errno with a message in public fields.
 * The key names errno and errMsg match the field names of those holders and of HummerxError.
 */
package com.didi.hummerx.utils;

public class ErrorCodeUtils {
    // 正常状态码
    public static final int RESULT_SUCCESS = 0;
    // 关键字
    public static final String ERRNO = "errno";
    public static final String ERRMSG = "errMsg";
    public static final String STATUS = "status";
    public static final String DATA = "data";

    // status常用状态标识
    public static final int STATUS_FALSE = 0;
    public static final int STATUS_TRUE = 1;
    /**
     * STATUS_OTHER marks a value that is neither false (0) nor true (1).
     */
    public static final int STATUS_OTHER = -1;

    // 定义参数信息
    public static final String MSG_JS_PARAM_ERROR = "入参有误";
    public static final String MSG_TAKE_PICTURE_FAIL = "拍照失败";
    public static final String MSG_SAVE_FILE_ERROR = "保存文件失败";
    public static final String MSG_RECORD_FAIL = "录音失败";
    /**
     * Same text as HummerxError.MSG.FILE_NOT_EXISTS.
     */
    public static final String MSG_FILE_NOT_FOUND = "文件不存在";
    public static final String MSG_DETAIL = "无权限";

    public static class Permission {
        /**
         * All permission codes lie between 1100000 and 1100100, and each value is distinct.
         */
        public static final int NO_PERMISSION_SERVICE = 1100100;
        public static final int CAMERA_DENIED = 1100004;
        public static final int GET_CONTACTS_DENIED = 1100001;
        public static final int R_CONTACTS_DENIED = 1100000;
        public static final int RECORD_DENIED = 1100002;
        public static final int STORAGE_DENIED = 1100003;
    }

    public static class Media {
        public static class Camera {
            /**
             * Camera codes use 1201xxx, while audio recording codes below use 1200xxx.
             */
            public static final int TAKE_PICTURE_FAILED = 1201001;
        }

        public static class Audio {
            public static final int RECORD_INIT_FAILED = 1200001;
            public static final int RECORD_START_FAILED = 1200002;
            public static final int RECORD_RECORDING_STATUS_ERROR = 1200003;
            public static final int RECORD_NO_RESULT = 1200004;
        }
    }

    public static class device {
        public static class SIM {
            /**
             * Same value as HummerxError.CODE.NOT_SIM.
             */
            public static final int SIM_UNAVAILABLE = 1400001;
        }
    }

    public static class Common {
        /**
         * Same value as HummerxError.CODE.PARAM_ERROR and the empty-text error code in
         * TTSPlayer.play.
         */
        public static final int JS_PARAM_ERROR = 1000000;

        public static class File {
            public static final int SAVE_FILE_FAIL = 1001000;
            /**
             * Same value as HummerxError.CODE.FILE_NOT_EXISTS.
             */
            public static final int FILE_OR_DICTIONARY_NOT_FOUND = 1001001;
        }

        public static class ErrorResult {
            public int errno;
            public String errMsg;

            public ErrorResult(int errNo, String errMsg){
                this.errno = errNo;
                this.errMsg = errMsg;
            }
        }

    }

    public static class Error {
        /**
         * Same shape as Common.ErrorResult. Both are plain mutable holders with no errnoSub,
         * unlike HummerxError.
         */
        public int errno;
        public String errMsg;

        public Error(int errno, String errMsg){
            this.errno = errno;
            this.errMsg = errMsg;
        }
    }
}
