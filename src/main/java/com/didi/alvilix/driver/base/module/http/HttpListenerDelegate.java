/*
 * Wraps each request's listener so results reach the caller on the UI thread, are logged through
 * CoreLog with elapsed time, go to an optional app-wide HttpResultListener, and are reported to a
 * shared tracker. HttpManager.init installs one instance, and the network layer calls
 * createHttpListener per request. The wrapper's start time is fixed at creation. Each callback
 * posts a Runnable that notifies the caller first, then the result listener, and then calls
 * finishNetApi.
 */
package com.didi.alvilix.driver.base.module.http;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.omega.TrackerHelper;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.ph.foundation.http.injector.IHttpListenerDelegate;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;

public class HttpListenerDelegate implements IHttpListenerDelegate {

    /**
     * Can be null (HttpManager.init passes whatever it receives); both callbacks check it before
     * use.
     */
    private HttpResultListener mHttpResultListener;
    private TrackerHelper mTrackHelper;

    public HttpListenerDelegate(HttpResultListener httpResultListener) {
        mHttpResultListener = httpResultListener;
        mTrackHelper = new TrackerHelper();
    }

    @Override
    public <V> IHttpListener<V> createHttpListener(final IHttpListener<V> httpListener, final String api, final String traceId) {
        return new IHttpListener<V>() {
            // Fixed when the wrapper is made, so timing covers the network call plus the UI-thread
            // post delay. For example, made at 2000 ms and run at 2300 ms logs time = 300.
            long beginTime = System.currentTimeMillis();

            @Override
            public void onHttpFailure(final ErrorBean errorBean) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpListener != null) {
                            // Only for these two codes, and only when a caller listener exists,
                            // msg is overwritten with a fixed network-error text. The same
                            // ErrorBean is then passed to the result listener too.
                            if (errorBean.code == -1000 || errorBean.code == -10086) {
                                errorBean.msg = "网络异常，请检查网络环境";
                            }
                            long requestTime = getRequestTime();
                            CoreLog.debug("http", "response fail, time = " + requestTime + ", api = " + api + " ,errorCode: " + errorBean.code + ", msg: " + errorBean.msg + ", traceId = " + traceId);
                            httpListener.onHttpFailure(errorBean);
                            // Uses errorBean.traceId, which can differ from the traceId given to
                            // createHttpListener and used in the log and the result listener.
                            OmegaHelper.trackHttpFailure(api, requestTime, errorBean.code, errorBean.traceId);
                        }
                        if (mHttpResultListener != null) {
                            mHttpResultListener.onHttpFailure(errorBean, traceId);
                        }
                        // Reached on every callback, whether or not any listener is set.
                        mTrackHelper.finishNetApi(api);
                    }
                });
            }

            @Override
            public void onHttpSuccess(final V res) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        long requestTime = getRequestTime();
                        if (httpListener != null) {
                            CoreLog.verbose("http", "response success, time = " + requestTime + ", api = " + api + ", traceId = " + traceId);
                            httpListener.onHttpSuccess(res);
                        }
                        if (mHttpResultListener != null) {
                            mHttpResultListener.onHttpSuccess(api, traceId);
                        }
                        mTrackHelper.finishNetApi(api);
                    }
                });
            }

            private long getRequestTime() {
                return System.currentTimeMillis() - beginTime;
            }
        };
    }

    public interface HttpResultListener {

        void onHttpFailure(ErrorBean errorBean, String traceId);

        void onHttpSuccess(String api, String traceId);

    }
}
