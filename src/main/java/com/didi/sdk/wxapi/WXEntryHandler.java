/*
 * Handles WeChat requests and responses delivered to an entry activity. Requests of type 3 or 4
 * relaunch the app home screen. A response is first passed to WXEntryCallBack, then reported to
 * the share bridge callback under the platform held in a static field, and the activity is
 * finished. setPlatform changes that field for every instance, and it defaults to the WeChat chat
 * platform.
 */
package com.didi.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.log.Logger;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryHandler implements DiDiWxEventHandler {

    /**
     * Static, so a value set before a share is seen by whichever handler instance later receives
     * the response.
     */
    private static SharePlatform platform = SharePlatform.WXCHAT_PLATFORM;

    public static void setPlatform(SharePlatform sharePlatform) {
        platform = sharePlatform;
    }

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        Log.e("WXEntryHandler", "onReq start " + baseReq.getType());
        switch (baseReq.getType()) {
            case 3:
                goToMainActivity(activity);
                break;
            case 4:
                goToMainActivity(activity);
                break;
            // Other request types leave the activity open.
            default:
        }
    }

    private void goToMainActivity(Activity activity) {
        Intent intent = new Intent();
        // Implicit intent that resolves to whichever activity declares this action with the
        // default category.
        intent.setAction("com.didi.home");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
        activity.finish();
        Log.e("WXEntryHandler", "onReq start goToMainActivity");
    }

    @Override
    public void onResp(BaseResp baseResp, Activity activity) {
        Logger.t("Plugin").d("微信分享回调" + baseResp.errCode + " " + baseResp.errStr);
        WXEntryCallBack.getInstance().shareResult(baseResp);

        switch (baseResp.errCode) {
            case 0:
                ShareCallbackBridge.getInstance().getBridgeCallback().onComplete(platform);
                break;
            case -3:
            case -4:
            case -5:
                ICallback.IPlatformShareCallback callback = ShareCallbackBridge.getInstance().getBridgeCallback();
                callback.onError(platform);
                // Callbacks that also implement the two-argument variant receive the raw error
                // code as well, after the one-argument call.
                if (callback instanceof ICallback.IPlatformShareCallback2) {
                    ((ICallback.IPlatformShareCallback2) callback).onError(platform, baseResp.errCode);
                }
                break;
            case -2:
                ShareCallbackBridge.getInstance().getBridgeCallback().onCancel(platform);
                break;
        }
        // Runs for every code, including ones no case handles.
        activity.finish();
    }
}
