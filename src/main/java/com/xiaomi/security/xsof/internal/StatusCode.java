/*
 * Immutable numeric status with three shared constants. toString renders the code with a fixed
 * Chinese description for known values.
 */
package com.xiaomi.security.xsof.internal;

public final class StatusCode {

    public static final StatusCode SUCCESS = new StatusCode(0);
    public static final StatusCode MAIN_THREAD_CALL = new StatusCode(1002);
    public static final StatusCode PREVIOUS_CALL_PENDING = new StatusCode(1003);

    public final int code;

    /**
     * The constructor is public and takes any int, and equals is not overridden. Compare the code
     * field, as Response does, rather than the instances.
     */
    public StatusCode(int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[code=").append(code).append(", ");
        // Codes outside the switch keep this empty message, so 1008 prints as "[code=1008, ]".
        String message = "";
        switch (code) {
            case 1000:
                message = "SDK内部错误";
                break;
            case 1001:
                message = "SDK服务内部错误";
                break;
            case 1002:
                message = "请勿在主线程进行调用！";
                break;
            case 1003:
                message = "上一次调用的结果还未返回";
                break;
            case 1004:
                message = "请求超时（30s）未返回";
                break;
            case 1005:
                message = "鉴权时网络异常";
                break;
            case 1006:
                message = "参数错误";
                break;
            case 1007:
                message = "调用太频繁啦！";
                break;
            // 1010 marks authentication success, yet only code 0 makes Response.isSuccess true.
            case 1010:
                message = "鉴权成功";
                break;
            case 1011:
                message = "鉴权失败";
                break;
            case 1012:
                message = "正在鉴权";
                break;
            case 1016:
                message = "SDK服务正忙！";
                break;
        }
        stringBuilder.append(message).append("]");
        return stringBuilder.toString();
    }
}
