/*
 * Scans for a BLE device whose advertised name equals a given string, reports the first match
 * through ScanCallback and then stops. The scan also ends after 20 seconds, when a timeout message
 * is delivered on the handler. The scanning flag allows one scan at a time. Scan results are
 * posted to the handler's looper, so the name check, the match callback and the timeout all run on
 * that one thread.
 */
package com.didi.loc.btclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.didi.loc.btclient.utils.LogHelper;
import com.didi.loc.btclient.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BLEScanner {

    public static final String TAG = "BLEScanner";

    public static final int ERR_SCAN_UNAVAILABLE = -1;
    public static final int ERR_START_FAILED = -2;
    public static final int ERR_SCAN_TIMEOUT = -3;

    public static final int MSG_SCAN_TIMEOUT = 1001;

    public BluetoothAdapter.LeScanCallback leScanCallback;
    public BLEScanHandler handler;
    public ScanCallback callback;
    public AtomicBoolean scanning = new AtomicBoolean(false);
    public String deviceName;

    /**
     * When Bluetooth is unavailable the constructor leaves leScanCallback and handler null;
     * startScan and stopScan repeat the same Utils.isAvailable check before they touch them.
     */
    public BLEScanner(Looper looper) {
        if (!Utils.isAvailable()) {
            return;
        }
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Results are moved onto the handler's looper so that matching and stopScan run on
                // the same thread as the timeout message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty deviceName never matches, so such a scan ends only by
                        // timeout or by an outside stopScan call; names are compared exactly.
                        if (!TextUtils.isEmpty(deviceName) && deviceName.equals(device.getName())) {
                            if (callback != null) {
                                callback.onDeviceFound(device);
                            }
                            // Passing true suppresses the timeout error; stopScan also clears
                            // callback, so a duplicate result that was already queued finds it
                            // null and is ignored.
                            stopScan(true);
                        }
                    }
                });
            }
        };
        handler = new BLEScanHandler(looper);
    }

    public boolean startScan(String deviceName, ScanCallback callback) {
        if (!Utils.isAvailable()) {
            callback.onScanError(ERR_SCAN_UNAVAILABLE);
            return false;
        }
        // The compare-and-set lets only one scan run; a call made while scanning returns false and
        // does not invoke its callback.
        if (scanning.compareAndSet(false, true)) {
            this.deviceName = deviceName;
            this.callback = callback;
            boolean success = false;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                try {
                    // 10 * 2000 gives a 20000 ms timeout; it is queued before startLeScan so that
                    // a match arriving at once can cancel it in stopScan.
                    handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, 10 * 2000);
                    success = adapter.startLeScan(leScanCallback);
                    LogHelper.getInstance().log("start scan:" + success);
                } catch (Throwable e) {
                    LogHelper.getInstance().log("start scan error:" + Log.getStackTraceString(e));
                }
            }
            // On failure the timeout is withdrawn and the flag reset, so a later startScan can try
            // again.
            if (!success) {
                handler.removeMessages(MSG_SCAN_TIMEOUT);
                scanning.set(false);
                if (callback != null) {
                    callback.onScanError(ERR_START_FAILED);
                }
                return false;
            }
            return true;
        }
        return false;
    }

    public void stopScan(boolean isStopByInternal) {
        if (!Utils.isAvailable()) {
            return;
        }
        // The compare-and-set makes stopping happen once: if a match and the timeout race, only
        // the first caller stops the adapter and notifies.
        if (scanning.compareAndSet(true, false)) {
            handler.removeMessages(MSG_SCAN_TIMEOUT);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                try {
                    adapter.stopLeScan(leScanCallback);
                    LogHelper.getInstance().log("stop scan");
                } catch (Throwable e) {
                    LogHelper.getInstance().log("stop scan error:" + Log.getStackTraceString(e));
                }
            }
            // Any stop with false, from the timeout or from an outside caller, is reported as
            // ERR_SCAN_TIMEOUT.
            if (callback != null && !isStopByInternal) {
                callback.onScanError(ERR_SCAN_TIMEOUT);
            }
            callback = null;
        }
    }

    public interface ScanCallback {

        void onDeviceFound(BluetoothDevice device);

        void onScanError(int errCode);
    }

    public class BLEScanHandler extends Handler {

        public BLEScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCAN_TIMEOUT) {
                stopScan(false);
            }
        }
    }

}
