/*
 * Polls for a payment result after a prepay answer. A passed prepay starts a CountDownTimer, and
 * each tick increments pollCount and sends a query through DidipayHttpManager. Answers come back
 * through onQueryResponse. A final answer, or the timer running out, reaches the listener, and its
 * wrapper then calls finishQuery to remove the app-state listener and set pollCount back to -1.
 * Polling state lives in static fields shared with the single instance. Going to the background
 * cancels the timer, and returning to the foreground restarts the query from zero.
 */
package com.didi.didipay.pay;

import android.os.CountDownTimer;

import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;
import com.google.gson.Gson;

public class DidipayQueryManager {

    /**
     * Default poll window and tick spacing in milliseconds. The timer field reads both when the
     * singleton is created. With 25 000 and 2 000, a query goes out about every 2 s until 25 s
     * have passed.
     */
    public static int timeoutMillis = 25 * 1000;
    public static int tickIntervalMillis = 2 * 1000;
    public static final String backgroundRequestTag = "BACKGROUND_REQUEST_TAG";

    /**
     * Shared poll counter: -1 means idle. startQuery sets it to 0, and each tick adds one before
     * sending its query, so the first query sees 1.
     */
    public static int pollCount = -1;
    /**
     * Wall-clock start of the current polling run in milliseconds, or -1 after reset.
     */
    public static long startTime = -1;

    public DidipayQueryListener listener;

    public AppStateListener appStateListener;

    public interface DidipayQueryListener {

        void onSuccess(DidipayBaseResponse queryInfoResponse);

        void onFailed(int code, String msg);

        void onError(int code, String msg);
    }


    /**
     * Cancelled by stopTimer and on backgrounding. A later start runs the full window again rather
     * than resuming.
     */
    public CountDownTimer timer = new CountDownTimer(timeoutMillis, tickIntervalMillis) {
        @Override
        public void onTick(long millisUntilFinished) {
            pollCount++;
            DidipayHttpManager.getInstance().query();
        }

        @Override
        public void onFinish() {
            // State is cleared before the listener hears of the timeout, so isPolling is already
            // false inside onFailed.
            DidipayQueryManager.finishQuery(DidipayQueryManager.this);
            DidipayQueryListener listener = getListener();
            if (listener != null) {
                DidipayBaseResponse response = new DidipayQueryInfoResponse();
                response.error_code = -1;
                response.error_msg = "支付失败";
                // Code 555 marks the timeout. The message is the JSON of a synthetic response
                // carrying error_code -1 and a fixed failure text.
                listener.onFailed(555, new Gson().toJson(response));
            }
        }
    };

    public static int getPollCount() {
        return pollCount;
    }


    public static synchronized DidipayQueryManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static int getTickIntervalMillis() {
        return tickIntervalMillis;
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * True from startQuery until finishQuery or reset put the counter back to -1.
     */
    public static boolean isPolling() {
        return pollCount >= 0;
    }

    public static void setTickIntervalMillis(int tickIntervalMillis) {
        DidipayQueryManager.tickIntervalMillis = tickIntervalMillis;
    }

    public static void setTimeoutMillis(int timeoutMillis) {
        DidipayQueryManager.timeoutMillis = timeoutMillis;
    }

    public final void registerAppStateListener() {
        // Registering twice does nothing, so repeated startQuery calls, including the one from the
        // foregrounded callback, add only one app-state listener.
        if (appStateListener != null) {
            return;
        }
        appStateListener = new AppStateListener() {
            @Override
            public void applicationForegrounded() {
                // Returning to the foreground restarts counting from 0, with a new start time and
                // a full timeout.
                startQuery();
            }

            @Override
            public void applicationBackgrounded() {
                stopTimer();
            }
        };
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    public final void unregisterAppStateListener() {
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            appStateListener = null;
        }
    }

    public void setListener(final DidipayQueryListener listener) {
        // A null listener is ignored and the previous wrapper stays in place.
        if (listener == null) {
            return;
        }
        this.listener = new DidipayQueryListener() {
            @Override
            public void onSuccess(DidipayBaseResponse queryInfoResponse) {
                listener.onSuccess(queryInfoResponse);
                // The caller hears the result first, then polling state is cleared. The other two
                // paths follow the same order.
                DidipayQueryManager.finishQuery(DidipayQueryManager.this);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
                DidipayQueryManager.finishQuery(DidipayQueryManager.this);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
                DidipayQueryManager.finishQuery(DidipayQueryManager.this);
            }
        };
    }

    public DidipayQueryListener getListener() {
        return listener;
    }

    public static void finishQuery(DidipayQueryManager manager) {
        manager.unregisterAppStateListener();
        pollCount = -1;
    }

    public static int nextPollCount(){
        // Post-increment: with pollCount at 3 this returns 3 and leaves 4.
        return pollCount ++;
    }

    /**
     * 开始支付查询
     *
     */
    public void startQuery() {
        pollCount = 0;
        startTime = System.currentTimeMillis();
        // Any running countdown is cancelled before the new one starts.
        stopTimer();
        timer.start();
        // Registered after the timer starts, so backgrounding from now on cancels the timer until
        // the app returns.
        registerAppStateListener();
    }

    /**
     * The unified pay answer (event "didipay_event_prepay"): a passed one starts polling for the
     * result, a refused one (or the network failure, error_code -1) goes to the listener's onFailed.
     */
    public void onPrepayResponse(DidipayBaseResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            startQuery();
            return;
        }
        DidipayQueryListener listener = getListener();
        if (listener != null) {
            // Going through the wrapper, onFailed also runs finishQuery even though no polling was
            // started.
            listener.onFailed(response.error_code, new Gson().toJson(response));
        }
    }

    /**
     * One poll's answer (event "didipay_event_query"): an answer ends the polling, a passed one at
     * onSuccess and a refused one at onError; a network failure (error_code -1) waits for the next
     * poll.
     */
    public void onQueryResponse(DidipayBaseResponse response) {
        // Both conditions must hold to wait for the next tick. A refused answer with any other
        // code ends polling.
        if (response == null || (!response.isSuccess() && response.error_code == -1)) {
            return;
        }
        stopTimer();
        DidipayQueryListener listener = getListener();
        // Without a listener the timer stops, but finishQuery is not run, so pollCount keeps its
        // value.
        if (listener == null) {
            return;
        }
        if (response.isSuccess()) {
            listener.onSuccess(response);
        } else {
            listener.onError(response.error_code, new Gson().toJson(response));
        }
    }

    /**
     * Unlike finishQuery, this also clears startTime, and it leaves the app-state listener and the
     * timer as they are.
     */
    public static void reset() {
        pollCount = -1;
        startTime = -1;
    }

    public void stopTimer() {
        timer.cancel();
    }

    private DidipayQueryManager() {
    }

    /**
     * The single instance is built when this holder class is first used, which getInstance
     * triggers.
     */
    public static class SingletonHolder {

        public static final DidipayQueryManager instance = new DidipayQueryManager();

        public static DidipayQueryManager getInstance() {
            return instance;
        }
    }
}
