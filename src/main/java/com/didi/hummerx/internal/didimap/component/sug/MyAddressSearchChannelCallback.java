/*
 * Answers the address SDK's search-channel click callback by logging it and ignoring the channel
 * item and type. It is Serializable and holds no state.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import androidx.annotation.NonNull;

import com.didi.hummerx.internal.didimap.utils.LogUtil;
import com.sdk.poibase.AddressSearchChannelCallback;
import com.sdk.poibase.model.channel.ChannelInfo;

import java.io.Serializable;

public class MyAddressSearchChannelCallback implements AddressSearchChannelCallback, Serializable {
    @Override
    public void onChannelItemClick(@NonNull ChannelInfo channelItem, int type) {
        LogUtil.d("SUG", "onChannelItemClick()");
    }
}
