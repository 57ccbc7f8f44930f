/*
 * Checks its inputs and hands the share to ShareApi.show. It logs and returns early when the
 * context or the share info is null.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public final class ShareWrapper {

    private static final String TAG = ShareWrapper.class.getSimpleName();

    public static void show(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback shareCallback) {

        if (context == null || shareInfo == null) {
            Log.e(TAG, "context or shareInfo maybe is null");
            return;
         }

        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        ShareApi.show((Activity) context, shareInfo, shareCallback);
    }
}
