/*
 * Runs one shared Android BLE scan (API 21 scanner) for any number of scan requests, matching each
 * advertisement against every registered request and delivering hits through the request's
 * callback on the main thread. startScan2 registers a request, schedules an optional per-request
 * timeout message on a main-looper handler, and starts the system scan only for the first request.
 * Single-result requests are removed once answered, and timeouts, failures and removals also drop
 * requests. When the list empties, the scan is stopped and pending timeout messages are discarded,
 * and the stopped flag tells the callback whether results should still be handled.
 */
package com.didi.bike.bluetooth.easyble.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(21)
public class BleScanner extends AbsScanner {

    private final static String TAG = "BleScanner";

    private static final int WHAT_TIMEOUT = 1002;

    /**
     * Passed as the timeout to mean no timeout message is scheduled; any other timeout must be
     * positive.
     */
    private static final long NO_TIMEOUT = -1;

    private ScannerHandler handler = new ScannerHandler(this);

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Starts true, becomes false only after startScan returns, and becomes true again once stop
     * has called stopScan.
     */
    AtomicBoolean stopped = new AtomicBoolean(true);

    /**
     * Delivers timeout messages on the main looper. The weak reference keeps a delayed message
     * from holding the scanner alive, and a collected scanner turns the message into a no-op.
     */
    private static class ScannerHandler extends Handler {
        WeakReference<BleScanner> scannerRef;

        public ScannerHandler(BleScanner scanner) {
            super(Looper.getMainLooper());
            scannerRef = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BleScanner scanner = scannerRef.get();
            if (scanner == null) {
                return;
            }

            if (msg.what == WHAT_TIMEOUT) {
                scanner.handleTimeout((AbsScanRequest) msg.obj);
            }
        }
    }

    /**
     * Copy-on-write, so the callback loops iterate over a snapshot while dispatchDevice,
     * handleTimeout or notifyInterrupt remove requests, without a ConcurrentModificationException.
     */
    List<AbsScanRequest> requests = new CopyOnWriteArrayList<>();

    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results that arrive after stop are ignored.
            if (stopped.get()) {
                BleLogHelper.v(TAG, "scan has been stopped!");
                return;
            }

            // A result without a scan record has no UUIDs or manufacturer data to build a
            // BleDevice from, so it is skipped.
            if (result == null || result.getScanRecord() == null) {
                return;
            }

            BleDevice device = new BleDevice(result.getDevice(),
                    result.getRssi(),
                    result.getScanRecord().getBytes(),
                    result.getScanRecord().getServiceUuids(),
                    result.getScanRecord().getManufacturerSpecificData());
            BleLogHelper.v(TAG, result.getDevice().getName() + " " + result.getDevice().getAddress());
            // One advertisement can satisfy several requests, and each matching request gets its
            // own dispatch.
            for (AbsScanRequest request : requests) {
                if (request.matches(device)) {
                    String key = request.getKey();
                    if (key != null) {
                        addDevice(key, device);
                    }
                    dispatchDevice(device, request);
                }
            }

            // Single-result requests answered above have already been removed, so an empty list
            // here means no request is waiting.
            if (requests.isEmpty()) {
                stop();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            for (AbsScanRequest request : requests) {
                // The system error code is offset by 2000 before it is reported, e.g. errorCode 1
                // becomes 2001. Each request fails and is removed from the list.
                notifyInterrupt(request, new BleResponse(errorCode + 2000));
            }
            stop();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results == null || results.isEmpty()) {
                return;
            }

            // Applies the same matching as onScanResult to each entry of the batch.
            for (ScanResult result : results) {
                if (result == null || result.getScanRecord() == null) {
                    continue;
                }

                BleDevice device = new BleDevice(result.getDevice(),
                        result.getRssi(),
                        result.getScanRecord().getBytes(),
                        result.getScanRecord().getServiceUuids(),
                        result.getScanRecord().getManufacturerSpecificData());
                for (AbsScanRequest request : requests) {
                    if (request.matches(device)) {
                        String key = request.getKey();
                        if (key != null) {
                            addDevice(key, device);
                        }
                        dispatchDevice(device, request);
                    }
                }
            }
        }
    };

    public BleScanner() {
        super();
        this.bluetoothAdapter = EasyBle.getAdapter();
    }

    @Override
    public void startScan2(AbsScanRequest request, long timeout) {
        if (request == null) {
            return;
        }

        // Zero and negative values other than -1 are ignored without a callback, e.g. a timeout of
        // 0 or -5 registers nothing.
        if (timeout <= 0 && timeout != NO_TIMEOUT) {
            return;
        }

        // A keyed request whose key already has a device in devices is answered at once, without
        // scanning or being registered.
        if (request.isKeyed() && devices.containsKey(request.getKey())) {
            dispatchDevice(devices.get(request.getKey()), request);
            return;
        }

        requests.add(request);

        // The message carries the request itself so that handleTimeout knows which request
        // expired.
        if (timeout != NO_TIMEOUT) {
            Message message = Message.obtain();
            message.what = WHAT_TIMEOUT;
            message.obj = request;
            handler.sendMessageDelayed(message, timeout);
        }

        // scan is already running
        if (requests.size() > 1) {
            return;
        }

        // Only the first request reaches this point. If Bluetooth is off, that request fails with
        // BLUETOOTH_UNAVAILABLE and is removed.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            notifyInterrupt(request, BleResponse.BLUETOOTH_UNAVAILABLE);
            // stop scanning and drop pending timeouts
            stop();
            return;
        }

        if (bluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                // Stopping first clears any earlier registration of the same callback, which would
                // otherwise make startScan report that the scan is already started.
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                // Null filters mean every advertisement is delivered, and filtering is left to
                // each request's matches.
                bluetoothAdapter.getBluetoothLeScanner().startScan(null, createScanSettings(), scanCallback);
                // Set only after startScan returns, so an exception leaves stopped true.
                stopped.set(false);
            } catch (Exception e) {
                BleLogHelper.e(TAG, e);
                notifyInterrupt(request, BleResponse.SYSTEM_SCANNER_NOT_FOUND);
                // stop scanning and drop pending timeouts
                stop();
            }
        } else {
            // stop scanning and drop pending timeouts
            notifyInterrupt(request, BleResponse.SYSTEM_SCANNER_NOT_FOUND);
            stop();
        }
    }

    @Override
    public void start(AbsScanRequest request) {
        // Same as startScan2 without a timeout, so the request stays until it is answered, removed
        // or failed.
        startScan2(request, NO_TIMEOUT);
    }

    @Override
    public void removeRequest(AbsScanRequest request) {
        if (request == null) {
            return;
        }

        // A pending timeout for this request stays queued, but the contains check in handleTimeout
        // turns it into a no-op.
        requests.remove(request);

        if (requests.isEmpty()) {
            stop();
        }
    }

    @Override
    public void clearAll() {
        requests.clear();
        stop();
    }

    /**
     * Called whenever the request list may be empty. It removes every queued timeout message, not
     * just those of one request, before stopping the system scan.
     */
    final void stop() {
        BleLogHelper.d(TAG, "stop");
        // With no adapter or Bluetooth off, it returns before touching the handler or the system
        // scanner.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }

        handler.removeCallbacksAndMessages(null);


        try {
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
                stopped.set(true);
            }
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
    }

    private ScanSettings createScanSettings() {
        // Low-latency mode gives the fastest discovery at the highest power use.
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }

    /**
     * Does nothing for a missing device or for a request without a callback.
     */
    private void dispatchDevice(final BleDevice device, final AbsScanRequest request) {
        if (request == null || request.callback == null) {
            return;
        }

        if (device == null) {
            return;
        }

        // The result is converted and delivered on the main thread. A null from toResult means
        // this match produces no callback.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Object result = request.toResult(device);
                if (result != null) {
                    request.callback.onSuccess(result);
                }
            }
        });

        BleLogHelper.v(TAG, "onScanFounded");
        // The request is removed right away, before the posted runnable runs, so a later
        // advertisement can't answer the same request twice.
        if (request.isSingleResult()) {
            requests.remove(request);
        }
    }

    /**
     * Called on the main thread by ScannerHandler.
     */
    private void handleTimeout(final AbsScanRequest request) {
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                // Asks the system to hand batched results to scanCallback before the request is
                // treated as timed out.
                bluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(scanCallback);
            } catch (Exception e) {
                BleLogHelper.e(TAG, e);
            }
        }

        if (request == null || request.callback == null) {
            return;
        }

        // A request that was already answered, removed or failed gets no onTimeout.
        if (!requests.contains(request)) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                request.callback.onTimeout();
            }
        });

        requests.remove(request);
        BleLogHelper.d(TAG, "onScanTimeout");
        // When the last waiting request expires, the scan stops.
        if (requests.isEmpty()) {
            stop();
        }
    }

    /**
     * Reports a failure on the main thread and drops the request. Callers decide whether to stop
     * the scan.
     */
    private void notifyInterrupt(final AbsScanRequest request, final BleResponse response) {
        if (request == null || request.callback == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                request.callback.onFailure(response);
            }
        });

        requests.remove(request);
        BleLogHelper.d(TAG, "onScanInterrupt");
    }

    @Override
    public boolean hasRequests() {
        return (requests.size() > 0);
    }
}
