package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.manager.DPushType;

/**
 * @description: 推送消息监听器
 */
public interface IPushListener {

    /**
     * 监听druidPush{@link DPushType}的某个子type
     *
     * @return DruidPush
     */
    DPushType pushType();

    /**
     * 推送消息
     *
     * @param body push消息体
     * @param action push行为
     *                      {@link ExternalMessage.Action}
     * @param type push的子type
     */
    void pushBody(String body, ExternalMessage.Action action, String type);
}
