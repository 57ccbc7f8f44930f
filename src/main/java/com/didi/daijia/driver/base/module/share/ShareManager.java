/*
 * Fetches share information for the current order over HTTP and publishes it on the default
 * EventBus, showing a toast with an error code when the request fails. requestShareInfo first
 * requires both order and driver info from DriverContext to be non-empty. It then builds a GET URL
 * from the environment base URL and hands a callback to HttpManager. The singleton keeps no
 * request state, so repeated calls each start an independent request.
 */
package com.didi.daijia.driver.base.module.share;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.ph.foundation.log.PLog;
import com.didi.ph.foundation.service.callback.HttpCallback;
import com.didi.ph.foundation.service.callback.HttpResponse;

import org.greenrobot.eventbus.EventBus;
import com.didi.alvilix.driver.base.module.share.ShareRequest;
import com.didi.alvilix.driver.base.module.share.ShareResponse;
import com.didi.alvilix.driver.base.module.share.ShareResponseData;

public class ShareManager {
    private static final String TAG = "ShareManager";
    private static ShareManager mShareManager;

    /**
     * Error codes passed to shareFail, which logs them and formats them into the share_fail_msg
     * toast text.
     */
    public static final int CODE_SHARE_REQUEST_FAIL = 0x01;
    public static final int CODE_SHARE_SHARE_FAIL = 0x02;

    /**
     * synchronized, so concurrent first calls still end up with a single shared instance.
     */
    public static synchronized ShareManager getInstance() {
        if (mShareManager == null) {
            mShareManager = new ShareManager();
        }
        return mShareManager;
    }

    /**
     * Uses the application context for resources and the toast, so it needs no activity from the
     * caller.
     */
    private void shareFail(int code) {
        PLog.e(TAG, "share failed, code " + code);
        ToastUtils.showToast(BaseApplication.getApplication(), BaseApplication
                .getApplication()
                .getResources()
                .getString(R.string.share_fail_msg, code));
    }

    /**
     * send http request to get share info
     */
    public void requestShareInfo() {
        // Missing order or driver info ends the request with only a warning log: no toast, no HTTP
        // call and no event.
        if (TextUtils.isEmpty(DriverContext.getOrderInfo())) {
            PLog.w(TAG, "request share info fail,order is null");
            return;
        }
        if (TextUtils.isEmpty(DriverContext.getDriverInfo())) {
            PLog.w(TAG, "request share info fail,driver is null");
            return;
        }
        String baseUrl = EnvProxy.getBaseUrl();
        ShareRequest request = new ShareRequest();
        String url = request.buildUrl(baseUrl);
        HttpManager.httpClientGetRequest(url, new HttpCallback<ShareResponse>() {
            @Override
            public void onResult(HttpResponse<ShareResponse> response) {
                // A null response, a null body or any nonzero errno all lead to the same toast;
                // for example errno 5 still shows code 1, because the server's errno is not passed
                // on.
                if (response != null && response.data != null) {
                    ShareResponse shareResponse = response.data;
                    if (shareResponse.errno == 0 ) {
                        // On success, shareResponse.data is posted to the default EventBus, and this
                        // class does nothing more with it.
                        EventBus.getDefault().post(shareResponse.data);
                    } else {
                        shareFail(CODE_SHARE_REQUEST_FAIL);
                    }
                } else {
                    shareFail(CODE_SHARE_REQUEST_FAIL);
                }
            }
        }, ShareResponse.class);
    }

    public void showShareDialog(FragmentActivity activity, ShareResponseData shareRespData) {
    }
}
