package com.didichuxing.upgrade.request;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.util.Map;

/**
 * The SDK's own update check: the version request of CheckNewVersionRequester, run off the main
 * thread, answering on the main thread with the server's offer or the error code.
 */
public class UpgradeRequester {

    public interface RequestCallback {
        void onSuccess(UpdateResponse response);

        void onFailed(int error);
    }

    private final CheckNewVersionRequester requester;

    public UpgradeRequester(Map<String, String> params, final RequestCallback callback) {
        requester = new CheckNewVersionRequester(params, new CheckNewVersionRequester.RequestCallback() {
            @Override
            public void onSuccess(boolean success, UpdateResponse info) {
                callback.onSuccess(info);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailed(code);
            }
        });
    }

    public void request() {
        new Thread("UpgradeSDK-request") {
            @Override
            public void run() {
                requester.requestNewVersion();
            }
        }.start();
    }
}
