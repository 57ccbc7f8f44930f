package com.didichuxing.kongming.emergency.net;

/**
 * 报警服务接口: the gateway the SDK talks to, its APIs, and the feedback page. The gateway can't
 * be had here; its address is this setting.
 */
public interface EmegencyAPI {

    /** 网关地址 */
    String BASE_URL = "https://emergency.gateway.example/gateway";
    /** 网关的 app key 与密钥 */
    String APP_KEY = "emergency_sdk";
    String APP_SECRET = "emergency_sdk_secret";
    String API_VERSION = "1.0.0";

    /** 上报报警状态 */
    String API_PUSH_STATE = "kongming.emergency.pushState";
    /** 上传报警记录 */
    String API_UPLOAD_RECORD = "kongming.emergency.uploadRecord";

    /** 反馈页 */
    String FEEDBACK_URL = "https://emergency.gateway.example/feedback/index.html";
}
