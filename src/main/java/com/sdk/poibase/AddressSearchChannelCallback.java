package com.sdk.poibase;

import androidx.annotation.NonNull;

import com.sdk.poibase.model.channel.ChannelInfo;

/**
 * 渠道的点击监听，用与外部处理渠道的点击事件
 */
public interface AddressSearchChannelCallback {
    /**
     * 渠道列表点击
     * @param channelInfo 点击的渠道数据
     * @param sourceType  点击的渠道列表的位置
     */
    void onChannelItemClick(@NonNull ChannelInfo channelInfo,int sourceType);
}
