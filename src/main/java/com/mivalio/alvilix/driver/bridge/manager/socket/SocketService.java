/*
 * Android service that keeps a long-lived TCP connection running while a user is logged in.
 * onCreate stops the service if no session is logged in. Otherwise it registers for event-bus
 * events, takes a partial CPU wake lock, connects, and posts a delayed connection check and a
 * timeout message to its handler. It then sets the foreground notification and the screen wake
 * lock from driver and settings state, and event-bus callbacks re-run those two updates. onDestroy
 * undoes the setup in reverse, releasing both wake locks even if closing the connection throws.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.events.system.ScreenStateEvent;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.task.SocketHealthMonitor;
import com.mivalio.alvilix.driver.bridge.manager.socket.task.SocketScheduler;
import com.mivalio.alvilix.driver.bridge.manager.socket.connect.ConnectionHelper;
import com.mivalio.alvilix.driver.bridge.manager.socket.connect.TcpConnection;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.driver.event.DriverStateEvent;
import com.mivalio.alvilix.driver.logic.setting.SettingsStore;
import com.didi.alvilix.driver.notification.NotificationUtils;

public class SocketService extends Service {

    private static final String TAG = "SocketService";

    /** 消息 check tcp 连接是否正常 */
    private static final int MSG_CHECK_CONNECTION = 1;
    /** 消息 Timeout */
    private static final int MSG_TIMEOUT = 2;
    /** check tcp 连接是否正常的延迟时间（单位：毫秒） */
    private static final long checkDelayMs = 60 * 1000L;
    /** Service在未操作情况下的超时时间（单位：毫秒） */
    private static final long timeoutDelayMs = 10 * 60 * 1000L;
    /** tcp wake lock 使用的 tag */
    private static final String tcpWakeLockTag = "TCP_LIB";
    /** 屏幕 wake lock 使用的 tag */
    private static final String screenWakeLockTag = "SCREEN_STATE";
    /** cpu 锁 */
    private static final Object cpuLock = new Object();
    /** screen 锁 */
    private static final Object screenLock = new Object();

    /** 长连接的实例 */
    private TcpConnection tcpConnection;
    /** 使用的handler */
    private final Handler mHandler = new ServiceHandler(this);

    /** CPU保活 */
    private PowerManager.WakeLock cpuWakeLock;
    /** 智能保持屏幕亮 */
    private PowerManager.WakeLock screenWakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: returning null refuses any bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PLog.d(TAG, "onCreate");

        // first check user has login.
        App.getInstance().initSession();
        // On this early return nothing is registered or acquired, and onDestroy still runs after
        // stopSelf; it copes because tcpConnection stays null and both release methods check that
        // their lock exists and is held.
        if (!(AppState.isLoggedIn())) {
            stopSelf();
            PLog.e(TAG, "User not login, stop.");
            return;
        }

        //1. first register event bus
        EventBusHelper.register(this);

        //2. start wakLock
        acquire();

        //3. start connection
        tcpConnection = TcpConnection.getInstance();
        tcpConnection.connect();

        //4. check connection state, heartbeat detection,  after 1 min later.
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, checkDelayMs);
        //5. service self time out after 10 min.
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutDelayMs);

        //7. check did state for set ForegroundUtil
        updateKeepAlive();

        //9. check screen state for keep screen on.
        updateScreenState();

        //10. 触发补偿任务
        SocketScheduler.startCompensation();

        //11. 触发监控检查
        SocketHealthMonitor.startCheck();

        //12. 触发上报网络质量
        ConnectionHelper.reportNetworkQuality();
    }

    @Override
    public void onDestroy() {
        PLog.d(TAG, "onDestroy");

        //1. first unregister event bus
        EventBusHelper.unregister(this);

        //2. drop pending handler messages
        mHandler.removeCallbacksAndMessages(null);

        // The finally block makes sure both wake locks are released even when close throws.
        try {
            //3. close the connection
            if (tcpConnection != null) {
                tcpConnection.close();
            }
        } finally {
            //4. release wakeLock
            release();

            //5. release screen wakelock
            releaseScreenWakeLock();
        }
    }

    /**
     * tcp长连看门狗 <br/>
     * 用于检测tcp连接是否已经断开，<br/>
     * 如果已断开，检测网络是可用，如果网络可用，重新连接
     */
    final void checkTcpConnection() {
        // Acts only when the network is up but the socket is down; with no network, or before
        // onCreate has set tcpConnection, it does nothing.
        if (tcpConnection != null) {
            boolean isConnected = AppState.isNetworkConnected();
            boolean tcpState = tcpConnection.isConnected();
            PLog.d(TAG, "check tcp connect state, network available = " + isConnected + " ," + "tcp connect = " + tcpState);
            if (isConnected && !tcpState) {
                PLog.d(TAG, "network is true, but tcp no connect, need to try connect");
                tcpConnection.connect();
            }
        }
    }

    /**
     * screen状态检查
     */
    final void updateScreenState() {
        PLog.d(TAG, "check screen state...");

        // The else-if condition is the exact negation of the if, so one branch always runs: for
        // example, keep-screen-on enabled but the driver offline releases the screen lock.
        if (SettingsStore.isKeepScreenOn() && AppState.isDriverOnline()) {
            acquireScreenWakeLock();
        } else if (!SettingsStore.isKeepScreenOn() || !AppState.isDriverOnline()) {
            releaseScreenWakeLock();
        }
    }

    /**
     * Acquire a wake lock for the socket
     */
    private void acquire() {
        synchronized (cpuLock) {
            // The lock object is created once and reused; with reference counting off, repeated
            // acquire calls hold it once and a single release frees it.
            if (null == cpuWakeLock) {
                PowerManager powerManager =
                        (PowerManager) App.getContext().getSystemService(Context.POWER_SERVICE);
                cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tcpWakeLockTag);
            }
            cpuWakeLock.setReferenceCounted(false);
            cpuWakeLock.acquire();
        }
        PLog.d(TAG, "cpu acquiring wakelock");
    }

    /**
     * release wake lock
     */
    private void release() {
        synchronized (cpuLock) {
            try {
                // isHeld skips locks that were never acquired, and the catch absorbs any exception
                // release still throws, so onDestroy can continue.
                if ((null != cpuWakeLock) && cpuWakeLock.isHeld()) {
                    PLog.d(TAG, "cpu releasing wakelock");
                    cpuWakeLock.release();
                }
            } catch (Exception e) {
                PLog.d(TAG, "cpu wakelock reference fail," + e.getMessage());
            }
        }
        PLog.d(TAG, "cpu release wakelock");
    }

    /**
     * Acquire a wake lock for the screen
     */
    private void acquireScreenWakeLock() {
        synchronized (screenLock) {
            if (null == screenWakeLock) {
                PowerManager powerManager =
                        (PowerManager) App.getContext().getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK keeps the screen on at full brightness, and ACQUIRE_CAUSES_WAKEUP
                // also turns the screen on at the moment of acquiring.
                screenWakeLock = powerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, screenWakeLockTag);
            }
            screenWakeLock.setReferenceCounted(false);
            // Not reference counted, so repeated screen or driver events that call this while the
            // lock is held have no cumulative effect.
            screenWakeLock.acquire();
        }
        PLog.d(TAG, "screen acquiring wakelock");
    }

    /**
     * release wake lock
     */
    private void releaseScreenWakeLock() {
        synchronized (screenLock) {
            try {
                if ((null != screenWakeLock) && screenWakeLock.isHeld()) {
                    PLog.d(TAG, "screen releasing wakelock");
                    screenWakeLock.release();
                }
            } catch (Exception e) {
                PLog.d(TAG, "screen wakelock reference fail," + e.getMessage());
            }
        }
        PLog.d(TAG, "screen release wakelock");
    }

    /**
     * Called on the main thread by event-bus method naming; the event's content is not read, and
     * state is re-read from SettingsStore and AppState.
     */
    public void onEventMainThread(ScreenStateEvent event) {
        updateScreenState();
    }

    /**
     * A driver state change can affect both the foreground notification and the screen lock, so
     * both are re-evaluated.
     */
    public void onEventMainThread(DriverStateEvent event) {
        updateKeepAlive();
        updateScreenState();
    }

    private void updateKeepAlive() {
        // The flag passed is true only when the driver is online and a user is logged in at the
        // same time.
        NotificationUtils.showForegroundNotification(this, AppState.isDriverOnline() && AppState.isLoggedIn(), null);
    }
}
