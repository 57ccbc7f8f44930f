/*
 * Opens Bluetooth LE GATT connections for connect requests and keeps each request's gatt in
 * gattCache. One shared BluetoothGattCallback receives events for every gatt it opens. Each event
 * goes to the ConnectCallbacks of whichever cached requests map to that same gatt instance,
 * compared by identity. A connected state schedules service discovery after DISCOVER_DELAY_MS, and
 * a disconnected state drops the gatt's cache entries and closes it. When ApolloUtil.allow grants
 * the lazy-disconnect key, replaced or failed gatts are parked in deprecatedGatts instead of being
 * disconnected; they are disconnected and the list emptied on the next disconnect or
 * disconnectAll.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;
import com.didi.bike.bluetooth.easyble.constant.GattError;
import com.didi.bike.bluetooth.easyble.util.ApolloUtil;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;

import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleConnector extends AbsConnector {
    private static final String TAG = "BleConnector";

    /**
     * Delay in milliseconds between a STATE_CONNECTED report and the discoverServices call
     * scheduled for it.
     */
    private static final long DISCOVER_DELAY_MS = 500;

    //已废弃,但未断连的gatt缓存
    protected CopyOnWriteArrayList<BluetoothGatt> deprecatedGatts = new CopyOnWriteArrayList<>();


    /**
     * Shared by every connectGatt call in connect, so each handler has to search gattCache for the
     * requests that own the reporting gatt before it can forward anything.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Callbacks are notified before the cleanup below, because clearRequestAndGatt removes
            // the gatt's entries on STATE_DISCONNECTED and the disconnect event would otherwise
            // reach no callback.
            notifyConnectionStateChange(gatt, status, newState);

            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogHelper.e(TAG, "Gatt Error: " + GattError.describe(status));
                // A link that already reports disconnected needs no teardown. A failed status with
                // any other state is torn down, or parked under the lazy-disconnect key.
                if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                    disconnectInternal(gatt);
                }

                //fire mtu callback
                notifyMtuChanged(gatt, status);
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // discover services after a short delay
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The gatt parameter is captured for the delayed task, and
                        // discoverServices ignores a null gatt.
                        discoverServices(gatt);
                    }
                }, DISCOVER_DELAY_MS);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The entries are removed before close, so getGatt stops returning this gatt once
                // it is closed.
                clearRequestAndGatt(gatt);

                // Exceptions from close are logged and swallowed so that the callback returns
                // normally.
                try {
                    gatt.close();
                } catch (Exception e) {
                    BleLogHelper.e(TAG, e);
                }


            }
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            BleLogHelper.d(TAG, "onServicesDiscovered, status: " + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleLogHelper.d(TAG, "onServicesDiscovered, success……");

            } else {
                // On failure the gatt is passed to refreshGatt and then to disconnectInternal,
                // which under the lazy-disconnect key only parks it in deprecatedGatts.
                refreshGatt(gatt);
                disconnectInternal(gatt);


            }

            // Callbacks hear the discovery result in both cases, after any teardown request has
            // been issued, with the original status.
            notifyServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // These handlers, down to onReadRemoteRssi, forward each event unchanged to the
            // callbacks of the requests that match the gatt.
            notifyCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            notifyCharacteristicWrite(gatt, characteristic, status);

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            notifyCharacteristicChanged(gatt, characteristic);

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            notifyDescriptorRead(gatt, descriptor, status);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            notifyDescriptorWrite(gatt, descriptor, status);

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

            notifyReadRemoteRssi(gatt, rssi, status);

        }
    };


    @Override
    public void connect(ConnectRequest request) {
        // A null request or a request without a device is ignored silently, and nothing is cached.
        if (request == null) {
            return;
        }

        BluetoothDevice device = request.device;
        if (device == null) {
            return;
        }

        // handle a gatt already cached for this request
        if (gattCache.containsKey(request)) {
            BluetoothGatt deprecatedGatt = gattCache.get(request);
            // Under the lazy-disconnect key the old gatt stays connected and is kept in
            // deprecatedGatts. Otherwise it is only disconnected, and its close happens in
            // onConnectionStateChange once STATE_DISCONNECTED arrives.
            if (ApolloUtil.allow("app_htw_lazy_disconnect_bluetooth")) {
                BleLogHelper.d(TAG, "apollo , don't disconnect, add gatt to cache list");
                deprecatedGatts.add(deprecatedGatt);
            } else {
                if (deprecatedGatt != null) {
                    deprecatedGatt.disconnect();
                }
            }

        }

        // connect gatt
        BluetoothGatt gatt = null;

        // use BluetoothDevice.TRANSPORT_LE in Android M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect is false, so this is a direct connection attempt. TRANSPORT_LE forces
            // the LE transport on API 23 and later; older releases use the three-argument
            // overload.
            gatt = device.connectGatt(EasyBle.getContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(EasyBle.getContext(), false, gattCallback);
        }

        BleLogHelper.d(TAG, "start connect " + request.toString());

        if (gatt == null) {
            return;
        }

        // Priority is requested right after connectGatt, before the link reports connected, and
        // the boolean result is ignored.
        requestConnectionPriority(gatt);


        // The gatt is cached only after connectGatt returns, so any callback that fires before
        // this put finds no matching request and is not forwarded.
        BleLogHelper.d(TAG, "put");
        //cache gatt by request
        gattCache.put(request, gatt);


    }

    @Override
    public void disconnect(ConnectRequest request) {
        // This only requests a disconnect. Removal from gattCache and close follow when the
        // callback reports STATE_DISCONNECTED.
        BluetoothGatt currGatt = gattCache.get(request);
        if (currGatt != null) {
            BleLogHelper.d(TAG, "disconnect");

            currGatt.disconnect();

        }

        // Every parked gatt is disconnected here, including those that belong to other requests,
        // and then the whole list is emptied.
        if (ApolloUtil.allow("app_htw_lazy_disconnect_bluetooth")) {
            for (int i = deprecatedGatts.size() - 1; i >= 0; i--) {
                BluetoothGatt gatt = deprecatedGatts.get(i);
                if (gatt != null) {
                    BleLogHelper.d(TAG, "apollo , disconnect deprecatedGatt");
                    gatt.disconnect();
                }
            }
            deprecatedGatts.clear();
        }
    }

    @Override
    public void disconnectAll() {
        // Each cached gatt gets a disconnect request. Entries leave gattCache only through the
        // disconnected-state callback.
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null) {
                BleLogHelper.d(TAG, "disconnectALl");
                currGatt.disconnect();

            }

        }

        if (ApolloUtil.allow("app_htw_lazy_disconnect_bluetooth")) {
            for (int i = deprecatedGatts.size() - 1; i >= 0; i--) {
                BluetoothGatt gatt = deprecatedGatts.get(i);
                if (gatt != null) {
                    BleLogHelper.d(TAG, "apollo , disconnect deprecatedGatt");
                    gatt.disconnect();
                }
            }
            deprecatedGatts.clear();
        }

    }


    /**
     * The result of discoverServices is ignored. The outcome arrives later through
     * onServicesDiscovered.
     */
    private void discoverServices(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }


    // if exception occurs, call this
    private void disconnectInternal(BluetoothGatt gatt) {

        // Only a gatt that is still cached is acted on. A gatt that a newer connect has replaced
        // is neither disconnected nor parked. Under the lazy key the gatt is added once for each
        // request that maps to it, so two such requests add it twice.
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                BleLogHelper.d(TAG, "disconnectInternal");
                if (ApolloUtil.allow("app_htw_lazy_disconnect_bluetooth")) {
                    BleLogHelper.d(TAG, "apollo , don't disconnect, add gatt to cache list");
                    deprecatedGatts.add(gatt);
                } else {
                    gatt.disconnect();
                }
            }
        }

    }

    /**
     * Removes every request whose cached value is this exact gatt instance. The gatt itself is not
     * closed here, and a null gatt removes nothing.
     */
    final void clearRequestAndGatt(BluetoothGatt gatt) {

        // remove every request cached with this gatt
        for (ConnectRequest connectRequest : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(connectRequest);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                BleLogHelper.d(TAG, "clearRequestAndGatt");

                gattCache.remove(connectRequest);
            }

        }


    }


    @Override
    public BluetoothGatt getGatt(ConnectRequest request) {
        // Returns null for a request that was never cached or whose gatt has already been cleared
        // after a disconnect.
        return gattCache.get(request);
    }


    /**
     * The notify helpers below share one pattern. They match the gatt by identity, call every
     * non-null callback of each matching request in list order, and let a null gatt match nothing.
     */
    private void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onConnectionStateChange(gatt, status, newState);
                    }
                }
            }
        }
    }

    private void notifyServicesDiscovered(BluetoothGatt gatt, int status) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onServicesDiscovered(gatt, status);
                    }
                }
            }
        }
    }

    private void notifyCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onCharacteristicRead(gatt, characteristic, status);
                    }
                }
            }
        }
    }

    private void notifyCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onCharacteristicWrite(gatt, characteristic, status);
                    }
                }
            }
        }
    }

    private void notifyCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        // The value is read from the characteristic at dispatch time and passed as
                        // a separate third argument.
                        callback.onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
                    }
                }
            }
        }
    }

    private void notifyDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onDescriptorRead(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    private void notifyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onDescriptorWrite(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    private void notifyReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onReadRemoteRssi(gatt, rssi, status);
                    }
                }
            }
        }
    }


    /**
     * In this class it is called only from the failed connection-state path. There, onMtuChanged
     * receives the connection status rather than an MTU result.
     */
    private void notifyMtuChanged(BluetoothGatt gatt, int status) {
        for (ConnectRequest request : gattCache.keySet()) {
            BluetoothGatt currGatt = gattCache.get(request);
            if (currGatt != null && gatt != null && currGatt == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onMtuChanged(gatt, status);
                    }
                }
            }
        }
    }


    /**
     * Requests high connection priority for the gatt.
     *
     * @return whether the request was issued
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean requestConnectionPriority(BluetoothGatt gatt) {
        // Returns false without any request for a null gatt or on a release below API 21.
        // Otherwise it returns what the platform call reports.
        if (gatt == null) {
            BleLogHelper.e(TAG, "requestConnectionPriority: gatt is null");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BleLogHelper.e(TAG, "requestConnectionPriority: need above android LOLLIPOP");
            return false;
        }
        return gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

}
