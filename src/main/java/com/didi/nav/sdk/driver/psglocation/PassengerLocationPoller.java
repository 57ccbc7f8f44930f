/*
 * Polls passenger locations on its own HandlerThread and delivers results on the main thread.
 * start creates the thread and posts pollRunnable. The runnable takes the passenger list from the
 * GetPassengerListener (or mock data), passes it to the location model, and reposts itself every
 * intervalSeconds. The model's result is sent as a message to mainHandler, which caches it in
 * passengerInfos and notifies the single change listener. The volatile stopped flag is checked in
 * the runnable and the callback, so results arriving after stop are dropped; destroy also clears
 * the listeners and mainHandler.
 */
package com.didi.nav.sdk.driver.psglocation;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.psglocation.model.IPsgLocationModel;
import com.didi.nav.sdk.driver.psglocation.model.PsgLocationModel;
import com.didi.nav.sdk.driver.test.MockParams;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 获取乘客位置的轮询
 */
public final class PassengerLocationPoller implements IPassengerLocation {

    /**
     * log tag
     */
    public static final String LOG_TAG = "PsgLocPoller";
    /**
     * 拉取乘客位置消息
     */
    public static final int MSG_WHAT_LOCATION = 900;

    /**
     * 拉取乘客位置的Model
     */
    public IPsgLocationModel locationModel;
    /**
     * 乘客位置变化监听
     */
    public PsgLocChangeListener changeListener;
    /**
     * 乘客信息
     */
    public List<PassengerInfo> passengerInfos;

    public GetPassengerListener passengerListener;
    public int intervalSeconds;
    public HandlerThread handlerThread;
    public Handler pollHandler;
    /**
     * Volatile because stop writes it on the caller's thread, while the poll thread and the model
     * callback read it.
     */
    public volatile boolean stopped = false;

    public PassengerLocationPoller(Context context) {
        locationModel = new PsgLocationModel(context);
    }

    @Override
    public List<PassengerInfo> getPassengers() {
        // This is the last list delivered on the main thread; it is null before the first result
        // and after destroy.
        return passengerInfos;
    }

    @Override
    public void addPsgLocChangeListener(PsgLocChangeListener listener) {

        // There is a single slot, so each call replaces the previous listener.
        changeListener = listener;
    }

    @Override
    public void setGetPassengerListener(GetPassengerListener listener) {

        this.passengerListener = listener;
    }

    @Override
    public void setPollInterval(int seconds) {

        // The interval is in seconds and is multiplied by 1000 when rescheduling; for example, 5
        // gives a 5000 ms delay.
        this.intervalSeconds = seconds;
    }

    @Override
    public void destroy() {

        // After stopping, queued location messages are removed so that no result reaches a
        // listener after destroy.
        stop();
        changeListener = null;
        passengerInfos = null;
        passengerListener = null;
        if (mainHandler != null) {
            mainHandler.removeMessages(MSG_WHAT_LOCATION);
            mainHandler = null;
        }
    }

    @Override
    public void pause() {

        MR2Log.d(LOG_TAG, " PsgLocRunnable  pause ");
        if (this.pollHandler != null) {

            // Pausing removes only the pending run; the thread stays alive, and resume posts a run
            // at once.
            this.pollHandler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public void resume() {

        MR2Log.d(LOG_TAG, " PsgLocRunnable  resume ");
        if (pollHandler != null) {

            pollHandler.post(pollRunnable);
        }
    }


    /**
     * 启动拉取乘客位置Poller
     */
    @Override
    public void start() {
        // start does nothing while a thread exists. After stop nulls it, start resets stopped and
        // begins on a fresh thread.
        if (handlerThread == null) {
            MR2Log.d(LOG_TAG, " call PsgLocRunnable start when mHandlerThread is null, do start");
            stopped = false;
            handlerThread = new HandlerThread("psg-location-runnable");
            handlerThread.start();
            pollHandler = new Handler(handlerThread.getLooper());
            pollHandler.post(pollRunnable);
        } else {
            MR2Log.d(LOG_TAG, " call PsgLocRunnable start when mHandlerThread is running, do nothing");
        }
    }

    @Override
    public void stop() {

        MR2Log.d(LOG_TAG, " PsgLocRunnable  stop ");
        // The flag is set first, so a runnable or callback already in progress sees it and
        // returns.
        stopped = true;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollRunnable);
            pollHandler = null;
        }
    }

    /**
     * UI主线程Handler，用于在主线程通知乘客位置变化
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // Handles only MSG_WHAT_LOCATION, after the default dispatch; the cache and the listener
        // are updated on the main looper.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg != null && msg.what == MSG_WHAT_LOCATION) {
                MR2Log.d(LOG_TAG, " handler message callback");
                passengerInfos = (List<PassengerInfo>) msg.obj;
                if (changeListener != null) {
                    changeListener.onPassengerLocationChanged(passengerInfos);
                }
            }
        }
    };


    public final Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            if (locationModel != null) {
                List<PassengerInfo> userInfoList = null;
                if (passengerListener != null) {
                    userInfoList = passengerListener.getPassengerInfoList();
                }
                //##Mock模式下仿造PassengerInfoList
                if (MockParams.mockEnabled) {
                    userInfoList = MockParams.getInstance().createPassengers();
                }
                logPassengers(userInfoList);

                // Whatever thread the model calls back on, the result reaches listeners only
                // through mainHandler.
                locationModel.requestPassengerLocations(userInfoList, new IPsgLocationModel.PsgLocationCallback() {
                    @Override
                    public void onPassengerLocationsResult(List<PassengerInfo> userInfoList) {
                        // stopped is checked before and again after the message is built, so a
                        // stop during the callback drops the result.
                        if (stopped) {
                            MR2Log.d(LOG_TAG, " getPsgLoc success, but is stop 1, return");
                            return;
                        }

                        // A null result sends no message, so listeners are not notified and the
                        // previous passengerInfos stays.
                        if (mainHandler != null && userInfoList != null) {

                            Message message = mainHandler.obtainMessage();
                            message.what = MSG_WHAT_LOCATION;
                            message.obj = userInfoList;
                            if (stopped) {
                                MR2Log.d(LOG_TAG, " getPsgLoc success, but is stop 2, return");
                                return;
                            }
                            try {
                                mainHandler.sendMessage(message);
                                MR2Log.d(LOG_TAG, " getPsgLoc success, post msg ok");
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                MR2Log.d(LOG_TAG, " getPsgLoc success, post msg fail, e:" + e.toString());
                            }
                        } else {
                            MR2Log.d(LOG_TAG, " getPsgLoc success, but mainHandler is null:" + (mainHandler == null) + ", userInfoList is null:" + (userInfoList == null));
                        }
                    }
                });
            }
            if (pollHandler != null) {
                try {
                    // The next run is scheduled without waiting for the request to finish, so slow
                    // responses can overlap.
                    pollHandler.postDelayed(this, intervalSeconds * 1000);
                } catch (Exception e) {
                    // 忽略异常
                }
            }
        }

        // Joins every passenger's toString into one log line together with the interval.
        public final void logPassengers(List<PassengerInfo> userInfoList) {
            if (userInfoList == null) {
                MR2Log.d(LOG_TAG, "PsgLocRunnable loop start, userInfoList is null");
                return;
            }
            String msg = "PsgLocRunnable loop start";
            Iterator<PassengerInfo> iterator = userInfoList.iterator();
            while (iterator.hasNext()) {
                msg += ", info is " + iterator.next();
            }
            MR2Log.d(LOG_TAG, msg + ", intervalTime:" + intervalSeconds);
        }
    };

}
