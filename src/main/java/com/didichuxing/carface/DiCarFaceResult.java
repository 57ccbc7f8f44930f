package com.didichuxing.carface;

/**
 * 刷脸结果: a code and its message. A code below 100 is a verdict of the check (0 passed, 3 the
 * guide request failed); 100 and above end the check without one (101 invalid parameters, 102
 * the user quit, 111 the SDK not initialized).
 */
public class DiCarFaceResult {
    private final int code;
    private final String msg;

    private DiCarFaceResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** The result of a code, with that code's message. */
    public static DiCarFaceResult fromCode(int code) {
        return new DiCarFaceResult(code, messageOf(code));
    }

    static String messageOf(int code) {
        switch (code) {
            case 0:
                return "验证通过";
            case 3:
                return "网络请求失败";
            case 101:
                return "参数错误";
            case 102:
                return "用户取消";
            case 111:
                return "未初始化";
            default:
                return "验证失败";
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
