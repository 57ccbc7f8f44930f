/*
 * Runs one shared Bluetooth discovery at a time and delivers the devices found to every callback
 * that asked while it ran. startScan queues the callback in the static list. When no scan is
 * running, startDiscovery registers a found-device receiver, starts discovery and schedules a
 * 15-second task on the AsyncUtils worker thread. Found devices are converted on that same thread,
 * so writes to the result list and the timeout task never overlap. The timeout stops discovery,
 * gives each queued callback its own copy of the results and clears the scanning flag.
 * removeCallback can end the scan early once the last caller leaves.
 */
package com.didichuxing.security.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.didichuxing.security.bluetooth.BtResult.BtDeviceInfo;
import com.didichuxing.security.bluetooth.utils.AsyncUtils;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings( "MissingPermission" )
class BtScanner {
    // shared by all scanner instances: pending callbacks and whether a scan is running
    public final static List<BtScanCallback> callbacks = new LinkedList<>();
    public static boolean scanning = false;

    public Context context;
    public BluetoothAdapter adapter;
    /**
     * Replaced on each successful start; removeCallback unposts it so a cancelled scan dispatches
     * nothing.
     */
    public Runnable timeoutTask = null;
    private BroadcastReceiver scanReceiver = null;

    public interface BtScanCallback {
        void onError(String errMsg);

        void onSuccess(List<BtDeviceInfo> devices);
    }

    public BtScanner(Context context, BluetoothAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Drains the queue head first and gives each non-null callback a fresh copy of the list, so
     * one caller changing its list leaves the others untouched.
     */
    public final void dispatchSuccess(List<BtDeviceInfo> devices) {
        while (!callbacks.isEmpty()) {
            BtScanCallback callback = callbacks.remove(0);
            if (callback != null)
                callback.onSuccess(new LinkedList<>(devices));
        }
    }

    public final void dispatchError(String reason) {
        while (!callbacks.isEmpty()) {
            BtScanCallback callback = callbacks.remove(0);
            if (callback != null)
                callback.onError(reason);
        }
    }

    @SuppressLint("MissingPermission")
    public void removeCallback(BtScanCallback callback) {

        // Nothing happens for a null callback or while no scan is running.
        if (null == callback || !scanning) {
            return;
        }
        callbacks.remove(callback);
        // Discovery is stopped only once the last waiting callback is gone; while others remain,
        // they still get their results from the timeout.
        if (callbacks.isEmpty()) {
            boolean cancelled = false;
            try {
                if (null != adapter)
                    cancelled = adapter.cancelDiscovery();
            } catch (Throwable e) {
            }

            // Timeout, receiver and flag are reset only when cancelDiscovery reports success;
            // otherwise the posted timeout still runs later and ends the scan.
            if (cancelled) {
                if (null != timeoutTask)
                    AsyncUtils.removeCallbacks(timeoutTask);
                if (null != scanReceiver) {
                    try {
                        context.unregisterReceiver(scanReceiver);
                    } catch (Throwable e) {
                    }
                    scanReceiver = null;
                }
                scanning = false;
            }
        }
    }

    public void startScan(BtScanCallback callback) {

        // The callback is queued before the running check, so a caller arriving mid-scan receives
        // the results of the scan already in progress.
        callbacks.add(callback);

        if (scanning) {
            return;
        }

        try {
            scanning = startDiscovery();
            if (!scanning) {
                // A false return fails every queued callback with this message and leaves scanning
                // false.
                dispatchError("perhaps due to a lack of nearby device permissions");
            }
        } catch (Throwable e) {
            // If starting throws, scanning keeps its earlier false value and the queued callbacks
            // get the exception text.
            dispatchError(e.toString());
        }
    }

    @SuppressWarnings( "MissingPermission" )
    public final boolean startDiscovery() {
        // found devices are collected on the worker thread, where the timeout task also runs
        final List<BtDeviceInfo> results = new LinkedList<>();
        // This receiver is unregistered by the timeout task, by a cancelled scan, or below when
        // discovery fails to start.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (null != device) {
                        // A broadcast without the RSSI extra yields 0.
                        final short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                        AsyncUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                BtDeviceInfo info = toDeviceInfo(new BtDeviceWrapper(device));
                                info.rssi = rssi;
                                results.add(info);
                            }
                        });
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registering before startDiscovery means devices reported in the first moments of
        // discovery are not missed.
        context.registerReceiver(receiver, filter);

        // A receiver is registered on every call and unregistered again when discovery fails to start.
        boolean isDiscovering = false;
        try {
            isDiscovering = adapter.startDiscovery();
        } finally {
            if (!isDiscovering)
                context.unregisterReceiver(receiver);
        }
        if (isDiscovering) {
            scanReceiver = receiver;


            // 自定义15s超时
            final long delay = 1000 * 15;
            // Fires 1000 * 15 = 15000 ms after discovery started.
            timeoutTask = new Runnable() {
                @SuppressWarnings( "MissingPermission" )
                @Override
                public void run() {
                    try {
                        // Errors from cancelling or unregistering are swallowed so the results are
                        // still dispatched.
                        if (null != adapter && adapter.isDiscovering())
                            adapter.cancelDiscovery();
                        context.unregisterReceiver(receiver);
                    } catch (Throwable e) {
                    }
                    dispatchSuccess(results);
                    // Cleared only after dispatch, so a startScan made from inside onSuccess is
                    // queued, drained by the same loop and handed these results instead of
                    // starting a new scan.
                    scanning = false;
                }
            };
            AsyncUtils.postDelayed(timeoutTask, delay);
        }
        return isDiscovering;
    }


    /**
     * Bond state and type become text; majorCls and cls keep their defaults when the device
     * reports no class.
     */
    public static BtDeviceInfo toDeviceInfo(BtDeviceWrapper wrapper) {
        BtDeviceInfo info = new BtDeviceInfo();
        info.name = wrapper.getName();
        info.alias = wrapper.getAlias();
        info.bondState = bondStateName(wrapper.getBondState());
        info.address = wrapper.getAddress();
        info.type = typeName(wrapper.getType());
        @SuppressWarnings( "MissingPermission" )
        BluetoothClass btClass = wrapper.getBluetoothClass();
        if (null != btClass) {
            info.majorCls = btClass.getMajorDeviceClass();
            info.cls = btClass.getDeviceClass();
        }

        return info;
    }

    /**
     * BOND_NONE and any unlisted value map to "unbonded".
     */
    public static String bondStateName(int state) {
        switch( state ) {
            case BluetoothDevice.BOND_BONDING:
                return "bonding";
            case BluetoothDevice.BOND_BONDED:
                return "bonded";
            default:
                return "unbonded";
        }
    }

    /**
     * DEVICE_TYPE_UNKNOWN and any unlisted value both map to "unknown".
     */
    public static String typeName(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return "classic";
            case BluetoothDevice.DEVICE_TYPE_LE:
                return "le";
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return "dual";
            case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
            default:
                return "unknown";
        }
    }
}
