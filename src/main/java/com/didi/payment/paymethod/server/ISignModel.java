package com.didi.payment.paymethod.server;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 免密签约
 */
public interface ISignModel {

    /**
     * 签约
     * @param channelId 渠道id
     * @param bindType 签约类型
     * @param appId 签约渠道appid，可为空
     * @param returnUrl 签约成功后跳转URL，可为空
     * @param signScene 免密签约业务场景，外部传递过来的标识
     * @param callback 结果回调
     */
    void sign(int channelId, int bindType, String appId, String returnUrl, String signScene, RpcService.Callback<SignResult> callback);


    /**
     * 免密接口轮询
     * @param channelId 渠道id
     * @param pollingTimes 轮训次数
     * @param actionType 动作类型，大于0时才传递
     * @param signScene 免密签约业务场景，外部传递过来的标识
     * @param callback 结果回调
     */
    void pollSignStatus(int channelId, int pollingTimes, int actionType, String signScene, RpcService.Callback<SignStatus> callback);

    /**
     * 获取免密签约状态
     * @param callback 结果回调
     */
    void querySignStatus(RpcService.Callback<SignStatus> callback);

    /**
     * 取消免密
     * @param channelId     渠道id
     * @param actionType    动作类型，大于0时才传递
     * @param signScene     免密签约业务场景，外部传递过来的标识
     * @param callback      结果回调
     */
    void cancelSign(int channelId, int actionType, String signScene, RpcService.Callback<SignCancelResult> callback);
}
