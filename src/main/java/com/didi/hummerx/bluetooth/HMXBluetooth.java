/*
 * Offers two Bluetooth operations to scripts. isBleOpen hands its work to UIThreadUtil. There it
 * checks for the BLE system feature and a default adapter, then reports through the callback
 * whether that adapter is enabled. startScan does no work itself: it forwards both callbacks to
 * HummerxServiceFactory under the service name "HMXBluetooth.startScan".
 */
package com.didi.hummerx.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.utils.HummerxServiceFactory;

@Component(value = "HMXBluetooth")
@Keep
public class HMXBluetooth {

    private static final String TAG = "HMXBluetooth";

    /**
     * Description 检测当前设备是否支持BLE
     */
    private static boolean checkBleDevice(Context context) {
        // Both checks are needed: the feature flag alone does not guarantee an adapter object, and
        // the short-circuit here keeps isBleOpen from calling isEnabled on a null adapter.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    @SuppressLint("MissingPermission")
    private static boolean enableBle(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter == null) return false;
            if (!adapter.isEnabled()) {
                return adapter.enable();
            }
        }
        return false;
    }

    @JsMethod(value = "isBleOpen")
    public static void isBleOpen(final Context context, final JSCallback callback) {
        // The answer reaches the script only through the callback, since isBleOpen returns
        // nothing; with a null callback the check still runs but has no effect.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // This reports true only when BLE is supported and the adapter is on.
                boolean isSupport = checkBleDevice(context) && BluetoothAdapter.getDefaultAdapter().isEnabled();
                if (callback != null) {
                    callback.call(isSupport);
                }
            }
        });
    }

    @JsMethod(value = "startScan")
    public static void startScan(final Context context, final JSCallback callback, final JSCallback errorCallback) {
        // Both callbacks are handed on unchanged, with null as the third argument, under the
        // service name shown.
        HummerxServiceFactory.callServiceFunc(context, "HMXBluetooth.startScan", null, callback, errorCallback);
    }

}
