package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trace SDK's Bluetooth scan: once its result callback is set, a scan runs for the Apollo
 * time window (bleTimeWindowInSeconds) and keeps each device seen (address, name, signal, time),
 * the latest sighting of each; a new device is written to the trace log.
 */
public class BluetoothMonitor {

    @SuppressLint("StaticFieldLeak")
    private static volatile BluetoothMonitor instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothInfo.Bluetooth> devices = new LinkedHashMap<>();
    private ScanCallback callback;
    private BluetoothLeScanner scanner;
    private volatile boolean scanning;

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private BluetoothMonitor(Context context) {
        this.context = context;
    }

    public static BluetoothMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothMonitor.class) {
                if (instance == null) {
                    instance = new BluetoothMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** The scan's results are kept from now on. */
    public synchronized void setBluetoothListener() {
        if (callback != null) {
            return;
        }
        callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onDevice(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onDevice(result);
                }
            }
        };
    }

    /** Starts a scan for the time window, unless one runs, no callback is set or Bluetooth is off. */
    @SuppressLint("MissingPermission")
    public synchronized void startScan() {
        if (scanning || callback == null) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        scanner.startScan(callback);
        scanning = true;
        long windowMs = ApolloProxy.getInstance().getBluetoothParams().bleTimeWindowInSeconds * 1000L;
        handler.postDelayed(stopRunnable, windowMs);
    }

    @SuppressLint("MissingPermission")
    public synchronized void stopScan() {
        handler.removeCallbacks(stopRunnable);
        if (scanning && scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (RuntimeException e) {
                LogHelper.writeLog("bluetooth stop scan failed: " + e.getMessage());
            }
        }
        scanning = false;
    }

    @SuppressLint("MissingPermission")
    private synchronized void onDevice(ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }
        String address = result.getDevice().getAddress();
        String name = null;
        try {
            name = result.getDevice().getName();
        } catch (SecurityException e) {
            // the name needs the connect permission
        }
        BluetoothInfo.Bluetooth device = new BluetoothInfo.Bluetooth.Builder()
                .time(System.currentTimeMillis())
                .address(address)
                .name(name)
                .rssi(result.getRssi())
                .txPower(result.getScanRecord() == null ? null : result.getScanRecord().getTxPowerLevel())
                .build();
        if (devices.put(address, device) == null) {
            LogHelper.writeLog("bluetooth found " + address + " rssi " + result.getRssi());
        }
    }
}
