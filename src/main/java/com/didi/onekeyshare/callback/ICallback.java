/*
 * Nested share callback contracts, all extending the empty ICallback: a per-platform
 * complete/error/cancel listener, plus variants adding an error code, a refresh hook and a
 * platform-less cancel, and a separate listener for a chosen platform.
 */
package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

public interface ICallback {
    public interface IH5ShareCallback extends IPlatformShareCallback {
        void onRefresh();
    }

    public interface IPlatformShareCallback2 extends IPlatformShareCallback {
        /**
         * Overload that also carries an int error code; the one-argument onError remains part of
         * the contract too.
         */
        void onError(SharePlatform platform, int errorCode);
    }

    public interface IPlatformShareCallback extends ICallback {
        public void onComplete(SharePlatform platform);

        @Deprecated
        public void onError(SharePlatform platform);

        public void onCancel(SharePlatform platform);
    }

    public interface IShareCallback extends IPlatformShareCallback {
        public void onCancel();
    }

    public interface IPlatformCallback extends ICallback {
        public void onPlatformResult(SharePlatform resultPlatform);
    }
}
