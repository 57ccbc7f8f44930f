/*
 * WakeupResDownloadProvider registered through the ServiceProvider annotation. It reports wakeup
 * resources as already present and finishes each download request at once without fetching
 * anything.
 */
package com.didi.map.sdk.assistant.download;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.spi.WakeupResDownloadProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(WakeupResDownloadProvider.class)
public class WakeupResDownloadProviderImpl implements WakeupResDownloadProvider {

    @Override
    public boolean isDownLoad(Context context) {
        return true;
    }

    @Override
    public void downloadRes(Context context, DownloadResCallBack downloadResCallBack) {
        if (downloadResCallBack != null) {
            // The callback runs synchronously on the caller's thread with two empty strings.
            downloadResCallBack.onSuccess("", "");
        }
    }
}
