/*
 * Singleton that connects to a dashcam over BLE and reports each step through CamListener status
 * codes. setup must run first to supply the device params, activity and listener. connect then
 * checks the bound serial, BLE support and any existing connection, requests Bluetooth
 * permissions, enables Bluetooth, scans for the device and connects with the auth key. Once
 * connected, rssiPollTask reads RSSI periodically. BLE callbacks arrive as delayed messages on
 * mHandler, which feeds readings to CamAnalysis, schedules LOST after failed reads and reconnects
 * after connect errors.
 */
package com.didi.daijia.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.daijia.ble.device.cam.CamBleConfig;
import com.didi.daijia.ble.device.cam.CamScanRequest;
import com.didi.daijia.ble.device.cam.Camera;
import com.didi.daijia.ble.task.OnRssiListener;
import com.didi.daijia.ble.task.OnTasksListener;
import com.didi.daijia.ble.util.PermissionUtil;
import com.didi.ph.foundation.log.PLog;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class CamManager {

    private static final String TAG = "CamManager";

    private static final int MSG_RSSI = 1;

    private static final int MSG_CONNECT_ERROR = 2;

    private static final int MSG_LOST = 3;

    private static final long CONNECT_TIMEOUT = 5 * 1000L;

    /**
     * Decides whether the 5 s enable timeout is armed; reconnect attempts skip it.
     */
    private int connectType = CamConstant.ConnectType.TYPE_INITIAL;

    private CamParam param;

    CamListener listener;

    BluetoothGatt gatt;

    Camera camera;

    EasyBle.Callback connectCallback;

    private WeakReference<FragmentActivity> activityRef;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RSSI) { // gatt read rssi callback
                int rssi = msg.arg2;
                int status = msg.arg1;
                PLog.e(TAG, "onReadRemoteRssi >> rssi: " + rssi + ", status: " + status);
                // A successful read cancels any pending LOST. A failed read arms LOST 10 s out, so
                // LOST is reported only if no good read arrives within that window.
                if (status == 0) {
                    // clear pending lost
                    mHandler.removeMessages(MSG_LOST);
                    // start rssi analysis
                    CamAnalysis.record(rssi, status, listener);
                } else {
                    Message mMsg = new Message();
                    mMsg.what = MSG_LOST;
                    mHandler.sendMessageDelayed(mMsg, 10000L);
                }
            } else if (msg.what == MSG_CONNECT_ERROR) { // gatt error callback
                notifyStatus(CamConstant.ErrorCode.RECONNECTING);
                // Reconnecting with TYPE_RECONNECT means no enable timeout is armed for the retry.
                connect(CamConstant.ConnectType.TYPE_RECONNECT);
                PLog.e(TAG, "onConnectError >> status: " + msg.arg1);
            } else if (msg.what == MSG_LOST) {
                notifyStatus(CamConstant.ErrorCode.LOST);
            }
        }
    };

    Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The timeout fails through the current callback with code 10, which still matches
            // connectCallback and so notifies ENABLE_BLE_FAILED. Nulling it afterwards makes a
            // late real result from enableBluetooth fail the identity check and be ignored.
            if (connectCallback != null) {
                connectCallback.onFail(10, "time out");
                connectCallback = null;
            }
        }
    };

    Runnable rssiPollTask = new Runnable() {
        @Override
        public void run() {
            if (gatt != null) {
                gatt.readRemoteRssi();
            }
            // The task reschedules itself even while gatt is null, and keeps running until
            // disconnect removes it.
            mHandler.postDelayed(this, CamAnalysis.rssiInterval);
        }
    };

    /**
     * Holder idiom: the instance is created on the first getInstance call, under the JVM's
     * class-initialisation lock.
     */
    private static class SingletonHolder {
        static CamManager INSTANCE = new CamManager();
    }

    private CamManager() {
    }

    public static CamManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The activity is held weakly so that the long-lived singleton does not keep it alive; it may
     * be gone by the time connect runs.
     */
    public void setup(FragmentActivity activity, CamParam param, CamListener listener) {
        this.param = param;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * 连接行车记录仪
     */
    public void connect(int connectType) {
        this.connectType = connectType;
        connect();
    }

    public boolean isConnected() {
        return camera != null && camera.isConnected();
    }

    public int getConnectType() {
        return connectType;
    }

    /**
     * 连接
     */
    private void connect() {
        // Preconditions are checked in order and each failure returns after one status. An
        // existing connection returns without any status.
        if (!hasDeviceSn()) {
            PLog.w(TAG, "No device bound.");
            notifyStatus(CamConstant.ErrorCode.NO_DEVICE_BOUND);
            return;
        }
        if (!EasyBle.isBleSupported()) {
            PLog.w(TAG, "Ble not support.");
            notifyStatus(CamConstant.ErrorCode.BLE_NOT_SUPPORTED);
            return;
        }
        if (isConnected()) {
            PLog.w(TAG, "Device already connected.");
            return;
        }
        if (getActivity() != null) {
            PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, new PermissionUtil.OnPermissionGrantCallback() {
                @Override
                public void onGranted(@Nullable String... permissions) {
                    PLog.i(TAG, "bluetooth permission granted");
                    // 开启蓝牙并扫描
                    enableBleAndConnect(getDeviceSn(), getAuthKey());
                }

                @Override
                public void onDenied(@Nullable String... permissions) {
                    PLog.w(TAG, "bluetooth permission denied");
                    notifyStatus(CamConstant.ErrorCode.PERMISSION_DENIED);
                }
            });
        } else {
            // Without an activity, the permission request is skipped and enabling and scanning go
            // ahead directly.
            PLog.e(TAG, "activity is null");
            enableBleAndConnect(getDeviceSn(), getAuthKey());
        }

    }

    /**
     * 断开行车记录仪
     */
    public void disconnect() {
        // Pending polls and messages are cancelled first, so no late message can report LOST or
        // start a reconnect after teardown.
        mHandler.removeCallbacks(rssiPollTask);
        mHandler.removeMessages(MSG_RSSI);
        mHandler.removeMessages(MSG_LOST);
        mHandler.removeMessages(MSG_CONNECT_ERROR);
        if (isConnected()) {
            camera.disconnect();
            camera = null;
            gatt = null;
            CamAnalysis.clear();
        }
    }

    /**
     * Each call replaces connectCallback, so results from earlier calls fail the this ==
     * connectCallback check and are dropped.
     */
    final void enableBleAndConnect(final String deviceSn, final String authKey) {
        connectCallback = new EasyBle.Callback() {
            @Override
            public void onSuccess() {
                mHandler.removeCallbacks(connectTimeoutTask);
                if (this == connectCallback) {
                    startScan(deviceSn, authKey);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                mHandler.removeCallbacks(connectTimeoutTask);
                if (this == connectCallback) {
                    PLog.e(TAG, "enableBle failed. code = " + code + ", msg = " + msg);
                    notifyStatus(CamConstant.ErrorCode.ENABLE_BLE_FAILED);
                }
            }
        };
        // Any earlier timeout is removed before rearming, so only one 5 s timeout is pending for
        // the newest attempt.
        if (connectType == CamConstant.ConnectType.TYPE_INITIAL) {
            mHandler.removeCallbacks(connectTimeoutTask);
            mHandler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT);
        }
        EasyBle.enableBluetooth(connectCallback);
    }

    final void startScan(final String deviceSn, final String authKey) {
        // Any running scan is stopped before a new request starts.
        EasyBle.stopScan();
        CamScanRequest request = new CamScanRequest(deviceSn,
                new UUID[]{new CamBleConfig().getUuids().serviceUuid}, new OnRssiListener() {
            @Override
            public void onReadRemoteRssi(int rssi, int status) {
                synchronized (CamManager.class) {
                    // Debounces readings: each new one replaces the pending message, so a burst
                    // within 2 s delivers only the last one. arg1 carries the status and arg2 the
                    // rssi, matching how handleMessage reads them.
                    mHandler.removeMessages(MSG_RSSI);
                    Message mMsg = new Message();
                    mMsg.what = MSG_RSSI;
                    mMsg.arg1 = status;
                    mMsg.arg2 = rssi;
                    mHandler.sendMessageDelayed(mMsg, 2000L);
                }
            }

            @Override
            public void onConnectionStateChange(int status) {
                PLog.e(TAG, "onConnectionStateChange >> status: " + status);
            }

            @Override
            public void onConnectResult(int status) {
                synchronized (CamManager.class) {
                    // Only failures are forwarded, with the same 2 s debounce, and the handler
                    // answers each one with RECONNECTING and a new connect.
                    if (status != 0) {
                        mHandler.removeMessages(MSG_CONNECT_ERROR);
                        Message mMsg = new Message();
                        mMsg.what = MSG_CONNECT_ERROR;
                        mMsg.arg1 = status;
                        mHandler.sendMessageDelayed(mMsg, 2000L);
                    }
                }
            }
        });
        request.setScanCallback(new BleScanCallback() {
            @Override
            public void onSuccess(Object o) {
                onDeviceFound((Camera) o);
            }

            @Override
            public void onTimeout() {
                PLog.w(TAG, "Scan timeout.");
                notifyStatus(CamConstant.ErrorCode.SCAN_TIMEOUT);
            }

            @Override
            public void onFailure(BleResponse response) {
                PLog.w(TAG, "Scan interrupt.");
            }

            public void onDeviceFound(final Camera camera) {
                PLog.i(TAG, "Device founded.");
                // The request is removed once a device matches, so that this request reports no
                // further results.
                EasyBle.removeScanRequest(request);
                camera.connect(authKey, new OnTasksListener() {
                    @Override
                    public void onFail(BleResponse response) {
                        PLog.e(TAG, "onScanFounded Connect failed. " + response);
                        notifyStatus(CamConstant.ErrorCode.CONNECT_FAILED);
                    }

                    @Override
                    public void onSuccess() {
                        PLog.i(TAG, "onScanFounded Connect success.");
                        notifyStatus(CamConstant.ErrorCode.CONNECTED);
                        // gatt and camera are set only after a successful connect, and isConnected
                        // depends on camera. The poll is removed before it is posted so that two
                        // polling loops never run at once.
                        gatt = EasyBle.getGatt(camera.getConnector());
                        CamManager.this.camera = camera;
                        mHandler.removeCallbacks(rssiPollTask);
                        mHandler.post(rssiPollTask);

                    }
                });
            }
        });
        EasyBle.startScan(request, 5000);
    }

    public boolean hasDeviceSn() {
        // A missing or empty serial counts as unbound and leads connect to report NO_DEVICE_BOUND.
        return param != null && !TextUtils.isEmpty(param.deviceSN);
    }

    public String getDeviceSn() {
        return param == null ? "" : param.deviceSN;
    }

    public String getDeviceId() {
        return param == null ? "" : param.deviceId;
    }

    public String getAuthKey() {
        return param == null ? "" : param.authKey;
    }

    private FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    final void notifyStatus(int status) {
        // When no listener has been set, statuses are silently dropped.
        if (listener != null) listener.onStatus(status);
    }
}
