/*
 * Runs one shared system LE scan through BluetoothAdapter.startLeScan for any number of scan
 * requests. startScan2 registers a request, answers from the device cache when the request allows
 * it, schedules an optional timeout message, and starts the system scan only for the first
 * request. leScanCallback parses each advertisement, matches it against every request and reports
 * hits on the main thread. Requests leave the list when found as one-shot, timed out, interrupted
 * or removed, and the system scan is stopped once the list is empty.
 */
package com.didi.bike.bluetooth.easyble.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * low version scanner is based on the LE scan api of BluetoothAdapter (JELLY_BEAN_MR2)
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleLowScanner extends AbsScanner {

    private static final String TAG = "BleLowScanner";

    /**
     * Sentinel meaning no timeout message is scheduled; any other timeout must be positive
     * milliseconds.
     */
    private static final long NO_TIMEOUT = -1;

    private static final int MSG_SCAN_TIMEOUT = 1002;

    private ScannerHandler handler = new ScannerHandler(this);

    /**
     * Copy-on-write so onLeScan can iterate while the found, timeout and remove paths delete
     * entries.
     */
    List<AbsScanRequest> requests = new CopyOnWriteArrayList<>();

    /**
     * Starts true and turns false only after startLeScan succeeds; onLeScan drops results while it
     * is true.
     */
    AtomicBoolean scanStopped = new AtomicBoolean(true);

    private BluetoothAdapter bluetoothAdapter = EasyBle.getAdapter();

    @Override
    public void start(AbsScanRequest scanRequest) {
        startScan2(scanRequest, NO_TIMEOUT);
    }

    @Override
    public void removeRequest(AbsScanRequest scanRequest) {
        if (scanRequest == null) { return; }
        requests.remove(scanRequest);
        if (requests.isEmpty()) {
            // stop service if we have no more request
            stop();
        }
    }

    @Override
    public synchronized void startScan2(AbsScanRequest scanRequest, long timeout) {
        if (scanRequest == null) {
            return;
        }

        // For example 3000 schedules a 3 s timeout and -1 means none, while 0 or -5 drop the
        // request without any callback.
        if (timeout <= 0 && timeout != NO_TIMEOUT) {
            return;
        }

        // 如果请求允许使用缓存，并且已经有扫描结果
        if (scanRequest.useCache()
                && devices.containsKey(scanRequest.getKey())) {
            // A cache hit is reported without adding the request to the list, so no scan or
            // timeout is started for it.
            notifyScanFound(devices.get(scanRequest.getKey()), scanRequest);
            return;
        }
        requests.add(scanRequest);

        // timeout handling
        if (timeout != NO_TIMEOUT) {
            Message timeoutMsg = Message.obtain();
            timeoutMsg.what = MSG_SCAN_TIMEOUT;
            timeoutMsg.obj = scanRequest;
            // The message carries the request itself so the handler times out just that one; it is
            // delivered on the main looper.
            handler.sendMessageDelayed(timeoutMsg, timeout);
        }

        // scan already running for other requests, just end
        if (requests.size() > 1) { return; }

        // 启动系统scan之前
        // 启动全局Scanner
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            // The adapter is checked only for the first request, since later ones join the running
            // scan and return above.
            notifyScanInterrupt(scanRequest, BleResponse.BLUETOOTH_UNAVAILABLE);
            stop();
            return;
        }

        try {
            // Unregistering the callback first clears any earlier registration before starting
            // again.
            bluetoothAdapter.stopLeScan(leScanCallback);
            if (!bluetoothAdapter.startLeScan(leScanCallback)) {
                notifyScanInterrupt(scanRequest, BleResponse.SYSTEM_SCANNER_NOT_FOUND);
                stop();
                return;
            }
            // Cleared only after the system accepted the scan, so results are not processed after
            // a failed start.
            scanStopped.set(false);
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
            notifyScanInterrupt(scanRequest, BleResponse.SYSTEM_SCANNER_NOT_FOUND);
            stop();
        }
    }

    @Override
    public void clearAll() {
        requests.clear();
        stop();
    }

    final void stop() {
        BleLogHelper.d(TAG, "stop");
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        // Cancels every pending timeout message along with the system scan.
        handler.removeCallbacksAndMessages(null);
        try {
            bluetoothAdapter.stopLeScan(leScanCallback);
            scanStopped.set(true);
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
    }

    private static class ScannerHandler extends Handler {

        /**
         * Weak reference so a delayed timeout message does not keep a discarded scanner reachable;
         * once the scanner is collected the message does nothing.
         */
        WeakReference<BleLowScanner> scannerRef;

        public ScannerHandler(BleLowScanner scanner) {
            super(Looper.getMainLooper());
            this.scannerRef = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BleLowScanner scanner = scannerRef.get();
            if (scanner == null) { return; }
            if (msg.what == MSG_SCAN_TIMEOUT) {
                scanner.notifyScanTimeout((AbsScanRequest) msg.obj);
            }
        }
    }

    /*=============== scan result callback ===============*/
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // 如果 scan 停止,然而系统Api的Callback没有移除，就会回调
            if (scanStopped.get()) {
                BleLogHelper.v(TAG, "scan has been stopped!");
                return;
            }

            // Advertisements the parser cannot read (null record) are ignored for every request.
            LowScanRecord record = BluetoothUuidUtil.parseScanRecord(scanRecord);

            if (record == null) {
                return;
            }

            final BleDevice bleDevice = new BleDevice(
                    device,
                    rssi,
                    scanRecord,
                    record.getServiceUuids(),
                    record.getManufacturerSpecificData()
            );

            // Iterates a snapshot, so one-shot requests removed by notifyScanFound during the loop
            // do not disturb it; one device can satisfy several requests.
            for (final AbsScanRequest scanRequest : requests) {

                if (!scanRequest.matches(bleDevice)) {
                    continue;
                }

                String key = scanRequest.getKey();
                // Only requests with a key feed the cache that later serves useCache requests;
                // addDevice keeps the first device stored under a key.
                if (key != null) { // can add to map
                    addDevice(key, bleDevice);
                }
                notifyScanFound(bleDevice, scanRequest);
            }

            // Locks the same monitor as startScan2, so a request being added concurrently is in
            // the list before the empty check.
            synchronized (BleLowScanner.this) {
                if (requests.isEmpty()) {
                    // stop scan service if we have no more request
                    stop();
                }
            }
        }
    };

    /**
     * notify caller scan founded, run on main thread
     *
     * @param bleDevice  device founded
     * @param scanRequest target scan request
     */
    private void notifyScanFound(final BleDevice bleDevice, final AbsScanRequest scanRequest) {
        if (scanRequest == null || scanRequest.callback == null) {
            return;
        }
        if (bleDevice == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Conversion runs on the main thread; a null result suppresses onScanFound, but
                // the request is still removed if it is one-shot.
                Object result = scanRequest.convert(bleDevice);
                if (result != null) {
                    scanRequest.callback.onScanFound(result);
                }
            }
        });
        BleLogHelper.d(TAG, "onScanFounded");
        // Removal happens at once on the calling thread, before the posted callback runs, so later
        // scan results no longer reach this request.
        if (scanRequest.isOneShot()) {
            requests.remove(scanRequest);
        }
    }

    /**
     * notify caller scan timeout
     */
    private void notifyScanTimeout(final AbsScanRequest scanRequest) {
        // A request no longer in the list, for example one already found as one-shot, gets no
        // timeout callback.
        if (scanRequest == null
                || scanRequest.callback == null
                || !requests.contains(scanRequest)) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                scanRequest.callback.onScanTimeout();
            }
        });
        requests.remove(scanRequest);
        BleLogHelper.d(TAG, "onScanTimeout");
        if (requests.isEmpty()) {
            stop();
        }
    }

    /**
     * notify caller error occurs
     *
     */
    private void notifyScanInterrupt(final AbsScanRequest scanRequest, final BleResponse response) {
        if (scanRequest == null || scanRequest.callback == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                scanRequest.callback.onScanInterrupt(response);
            }
        });
        // Unlike the timeout path, this does not stop the scan; each caller in startScan2 calls
        // stop itself.
        requests.remove(scanRequest);
        BleLogHelper.d(TAG, "onScanInterrupt");
    }

    /**
     * Overrides the base version, which always reports false.
     */
    @Override
    public boolean hasRequests() {
        return requests.size() > 0;
    }
}
