/*
 * Fallback IKopService that never reports success. All three operations run the same check and end
 * in onError, or do nothing when the callback is null. A request fails validation when params is
 * null, lacks "apiName", or maps it to null or an empty string. Any other request is reported as
 * not implemented with code -1.
 */
package com.didi.drn.hummerx.kop;

import android.text.TextUtils;

import java.util.Map;

/**
 * 默认的 KopService 实现
 *
 * 只做参数校验：校验失败返回 1000000 错误码，
 * 校验通过返回 -1 表示功能未实现。
 */

public class KopServiceImpl implements IKopService {
    public static final String SERVICE_TAG = "KopService";

    public static final int STATUS_OK = 200;
    public static final int ERROR_INVALID_PARAM = 1000000;

    public static final String ERROR_MSG_INVALID_INPUT = "入参有误";
    public static final String ERROR_MSG_NOT_IMPLEMENTED = "KOP功能尚未实现，需要添加hummerx-dj依赖";

    public KopServiceImpl() {

    }

    @Override
    public void upload(Map<String, Object> params, KopCallback cb) {
        // The cast assumes apiName is a String; any other type throws ClassCastException instead
        // of reaching the callback. For example, {"apiName": ""} gives ERROR_INVALID_PARAM and
        // {"apiName": "x"} gives -1.
        if (params == null || !params.containsKey("apiName")
                || TextUtils.isEmpty((String) params.get("apiName"))) {
            if (cb != null) {
                cb.onError(ERROR_INVALID_PARAM, ERROR_MSG_INVALID_INPUT);
            }
            // Returning here stops the callback from also receiving the not-implemented error.
            return;
        }

        if (cb != null) {
            // -1 marks a valid request that this class cannot carry out.
            cb.onError(-1, ERROR_MSG_NOT_IMPLEMENTED);
        }
    }

    @Override
    public void post(Map<String, Object> params, KopCallback cb) {
        if (params == null || !params.containsKey("apiName")
                || TextUtils.isEmpty((String) params.get("apiName"))) {
            if (cb != null) {
                cb.onError(ERROR_INVALID_PARAM, ERROR_MSG_INVALID_INPUT);
            }
            return;
        }

        if (cb != null) {
            cb.onError(-1, ERROR_MSG_NOT_IMPLEMENTED);
        }
    }

    @Override
    public void download(Map<String, Object> params, KopCallback cb) {
        if (params == null || !params.containsKey("apiName")
                || TextUtils.isEmpty((String) params.get("apiName"))) {
            if (cb != null) {
                cb.onError(ERROR_INVALID_PARAM, ERROR_MSG_INVALID_INPUT);
            }
            return;
        }

        if (cb != null) {
            cb.onError(-1, ERROR_MSG_NOT_IMPLEMENTED);
        }
    }
}
