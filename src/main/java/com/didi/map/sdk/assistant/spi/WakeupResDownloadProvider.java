package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Resolved at SpiLoader construction; a logging fallback stands in when none is registered.
 */
@ServiceProviderInterface
public interface WakeupResDownloadProvider {
    void downloadRes(Context context, DownloadResCallBack callBack);
    boolean isDownLoad(Context context);
}
