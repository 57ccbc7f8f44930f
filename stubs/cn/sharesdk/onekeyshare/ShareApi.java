package cn.sharesdk.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

/**
 * Stand-in for ShareSDK's one-key share panel (ShareSDK is not served). There is no panel here for
 * the user to pick a place in, so each share ends as cancelled.
 */
public final class ShareApi {

    private ShareApi() {
    }

    public static void show(Activity activity, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback shareCallback) {
        if (shareCallback != null) {
            shareCallback.onCancel(shareInfo.platform);
        }
    }
}
