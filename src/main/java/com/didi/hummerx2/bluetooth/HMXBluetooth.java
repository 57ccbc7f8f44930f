/*
 * Script-callable component that reports whether Bluetooth LE is usable and switched on. isBleOpen
 * wraps its check in a Runnable handed to UIThreadUtil.i; the Runnable tests the LE system feature
 * and the default adapter through checkBleDevice, then reads the adapter's enabled state and
 * passes the boolean to the script callback.
 */
package com.didi.hummerx2.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummer2.utils.UIThreadUtil;

@Keep
@HMComponent(HMXBluetooth.TAG)
public class HMXBluetooth extends Component {

    /**
     * Registered component name, matching the name the invoker reports.
     */
    static final String TAG = "HMXBluetooth";

    public HMXBluetooth(HummerContext hummerContext) {
        super(hummerContext);
    }


    /**
     * True only when the package manager lists the LE feature and a default adapter exists; either
     * one missing gives false.
     */
    private static boolean checkBleDevice(Context context) {
        boolean hasSystemFeature = context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        boolean ret = false;
        if (hasSystemFeature
                && BluetoothAdapter.getDefaultAdapter() != null) {
            ret = true;
        }
        return ret;
    }


    @SuppressLint("MissingPermission")
    private static boolean enableBle(Context context) {
        boolean ret = false;
        BluetoothManager bluetoothManager = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = null;
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                ret = bluetoothAdapter.enable();
            }
        }
        return ret;
    }


    /**
     * Reports true only when BLE is supported and the adapter is on. The result is delivered on
     * the UI thread; a null callback makes this a no-op.
     */
    @HMMethod("isBleOpen")
    public static void isBleOpen(Context context, final @Nullable JsiFunction callback) {
        UIThreadUtil.i(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // checkBleDevice runs first, so the && stops before
                // getDefaultAdapter().isEnabled() whenever no adapter exists, avoiding a call on
                // null; a device without LE reports false.
                boolean ret = checkBleDevice(context) && BluetoothAdapter.getDefaultAdapter().isEnabled();
                if (callback != null) {
                    callback.call(ret);
                }
            }
        });
    }
}
