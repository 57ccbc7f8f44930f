package com.xiaomi.security.xsof.safetydetect;

import com.xiaomi.security.xsof.OnCompleteListener;
import com.xiaomi.security.xsof.common.api.MiSafetyDetectApi;

/**
 * Entry point implemented by the SDK; each request reports back through an OnCompleteListener with
 * the matching Response type, and the result's status code tells success from failures such as
 * 1002 or 1003.
 */
public abstract class MiSafetyDetectClient implements MiSafetyDetectApi{

    /**
     * 可信硬件检测。
     * @param nonce 请求编号。
     * @param callback 检测结果回调。
     */
    public abstract void requestTrustDeviceStatusForPackage(String nonce,
                                              OnCompleteListener<TrustDeviceStatusResponse> callback);

    /**
     * 后台可信硬件检测。
     * @param useCase 请求场景。
     * @param nonce 请求编号。
     * @param callback 检测结果回调。
     */
    public abstract void requestTrustDeviceStatus(int useCase, String nonce,
                                              OnCompleteListener<TrustDeviceStatusResponse> callback);

    /**
     * 模拟触控检测。
     * @param fetchDurationMin 检测时长。
     * @param callback 检测结果回调。
     */
    public abstract void requestSimulatedTouch(long fetchDurationMin,
                                              OnCompleteListener<SimulatedTouchResponse> callback);

    /**
     * 应用完整性检测。
     * @param callback 检测结果回调。
     */
    public abstract void requestRiskApps(OnCompleteListener<RiskAppResponse> callback);

    /**
     * 设备信息上报。
     * @param key 上报的key。
     * @param data 上报的data。
     */
    public abstract void reportAppInfo(String key, String data);

}
