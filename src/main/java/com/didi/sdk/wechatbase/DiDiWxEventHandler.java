/*
 * Receives WeChat requests and responses, together with the Activity that got them.
 */
package com.didi.sdk.wechatbase;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信事件处理接口
 */
public interface DiDiWxEventHandler {
    void onReq(BaseReq req, Activity activity);
    void onResp(BaseResp resp, Activity activity);
}
