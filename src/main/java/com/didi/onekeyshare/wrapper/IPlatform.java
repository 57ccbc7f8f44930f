/*
 * Contract for one share target: share sends a OneKeyShareInfo using a context and callback, and
 * supportsPlatform matches a platform name.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public interface IPlatform {

    /**
     * share
     */
    void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback shareCallback);

    /**
     * support Platform
     */
    boolean supportsPlatform(String platform);
}
