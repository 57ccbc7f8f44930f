package com.didichuxing.diface.core;

/**
 * What a face check hands back: how the SDK's run ended ({@link ResultCode}, 0 for success), the
 * face server's verdict (faceResultCode: 100 and up once the server has judged the face, 102 for
 * a face that failed; below 100 when no verdict came) and the session it belongs to.
 */
public class DiFaceResult {
    public final ResultCode resultCode;
    public String sessionId;
    public int faceResultCode;

    /** A result with no verdict from the face server: its face result code is the SDK's code. */
    public DiFaceResult(ResultCode resultCode) {
        this.resultCode = resultCode;
        this.faceResultCode = resultCode.resultCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getFaceResultCode() {
        return faceResultCode;
    }

    public enum ResultCode {
        SUCCESS(0, "人脸识别成功"),
        FAILED_INVALID_PARAM(1, "参数错误"),
        FAILED_IO_EXCEPTION(2, "网络异常"),
        FAILED_SERVER_ERROR(3, "服务异常"),
        FAILED_SDK_AUTHORIZE(4, "SDK授权失败"),
        FAILED_FACE_AGREEMENT_DENY(5, "用户拒绝签署人脸协议"),
        FAILED_NOT_AVAILABLE(6, "人脸识别不可用");

        public final int resultCode;
        public final String resultMessage;
        /** The server's finer code for the last result of this kind; 0 when it gave none. */
        public int subCode;

        ResultCode(int resultCode, String resultMessage) {
            this.resultCode = resultCode;
            this.resultMessage = resultMessage;
        }

        public int getCode() {
            return resultCode;
        }

        public String getMessage() {
            return resultMessage;
        }
    }
}
