/*
 * Wraps each caller's HTTP listener so its result is delivered on the UI thread, logged with
 * elapsed time, reported to an optional app-wide result listener, and reported to a shared
 * tracker. The network layer calls createHttpListener once per request. The returned wrapper
 * stamps its start time when it is created. Either callback then posts a Runnable that notifies
 * the caller's listener first, then the HttpResultListener, and ends with finishNetApi for the
 * api.
 */
package com.didi.alvilix.driver.base.module.http;

import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.omega.TrackerHelper;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.ph.foundation.http.injector.IHttpListenerDelegate;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;

public class HoneyHttpListenerDelegate implements IHttpListenerDelegate {

    private HttpResultListener mHttpResultListener;
    /**
     * One tracker is shared by every wrapper this delegate creates, so finishNetApi calls from all
     * requests reach the same instance.
     */
    private TrackerHelper mTrackHelper;

    public HoneyHttpListenerDelegate(HttpResultListener httpResultListener) {
        mHttpResultListener = httpResultListener;
        mTrackHelper = new TrackerHelper();
    }

    @Override
    public <V> IHttpListener<V> createHttpListener(final IHttpListener<V> httpListener, final String api, final String traceId) {
        return new IHttpListener<V>() {
            // Stamped when the wrapper is built, so the elapsed time includes the wait for the
            // UI-thread post. For example, created at 1000 ms and run at 1450 ms gives 450.
            long beginTime = System.currentTimeMillis();

            @Override
            public void onHttpFailure(final ErrorBean errorBean) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpListener != null) {
                            // The message is rewritten only when a caller listener exists. The
                            // same ErrorBean object then goes to the HttpResultListener, so it
                            // also sees the rewritten msg.
                            if (errorBean.code == -1000 || errorBean.code == -10086) {
                                errorBean.msg = "网络异常，请检查网络环境";
                            }
                            long requestTime = getRequestTime();
                            PLog.error("http", "response fail, time = " + requestTime + ", api = " + api + " ,errorCode: " + errorBean.code + ", msg: " + errorBean.msg + ", traceId = " + traceId);
                            httpListener.onHttpFailure(errorBean);
                            // Failure tracking takes the traceId inside the ErrorBean, while the
                            // log line and the HttpResultListener use the traceId handed to
                            // createHttpListener.
                            OmegaHelper.trackHttpFailure(api, requestTime, errorBean.code, errorBean.traceId);
                        }
                        if (mHttpResultListener != null) {
                            mHttpResultListener.onHttpFailure(errorBean, traceId);
                        }
                        // Runs even when both listeners are null.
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
                            PLog.debug("http", "response success, time = " + requestTime + ", api = " + api + ", traceId = " + traceId);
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
