/*
 * Answers readiness questions for Bluetooth work: runtime permission checks, whether the adapter
 * and the location providers are on, and whether the device at a given address is connected. Each
 * check reports false instead of throwing, swallowing any exception from the system services or
 * from reflection.
 */
package com.didichuxing.security.bluetooth.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class BtUtils {

    /**
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist only from API 31, hence the annotation here and
     * on hasScanPermission.
     */
    @RequiresApi(api = 31)
    public static boolean hasConnectPermission(Context context) {
        return hasPermission( context, Manifest.permission.BLUETOOTH_CONNECT );
    }

    public static boolean hasBluetoothPermission(Context context) {
        return hasPermission( context, Manifest.permission.BLUETOOTH );
    }

    @RequiresApi(api = 31)
    public static boolean hasScanPermission(Context context) {
        return hasPermission( context, Manifest.permission.BLUETOOTH_SCAN );
    }

    public static boolean isBluetoothEnabled(Context context) {
        boolean enabled = false;
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService( Context.BLUETOOTH_SERVICE );
            if (null != bluetoothManager) {
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                // A null adapter throws here and is caught, so a device without Bluetooth reports
                // false.
                enabled = adapter.isEnabled();
            }

        } catch (Throwable e) {
        }

        return enabled;
    }

    public static boolean isDeviceConnected(BluetoothAdapter adapter, String mac) {
        boolean connected = false;
        try {
            BluetoothDevice device = adapter.getRemoteDevice( mac );
            // isConnected is looked up by reflection and opened with setAccessible. An address
            // rejected by getRemoteDevice, a missing method or a denied call all leave the result
            // false.
            Method m = BluetoothDevice.class.getDeclaredMethod( "isConnected" );
            m.setAccessible( true );
            connected = (boolean) m.invoke( device );
        } catch (Throwable e) {
        }
        return connected;
    }


    /**
     * A missing Bluetooth service or adapter gives false before delegating to isDeviceConnected.
     */
    public static boolean isDeviceConnectedByAddress(Context activity, String address) {
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService( Context.BLUETOOTH_SERVICE );
            if (null == bluetoothManager) {
                return false;
            }
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (null == adapter) {
                return false;
            }
            return isDeviceConnected( adapter, address );

        } catch (Throwable e) {
            return false;
        }
    }

    @SuppressWarnings( "deprecation" )
    public static boolean isLocationEnabled(Context context) {
        boolean enabled = false;
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService( Context.LOCATION_SERVICE );
            // True when either the GPS or the network provider is on; a null LocationManager
            // throws and is caught, giving false.
            enabled = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )
                    || locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
        } catch (Throwable e) {
        }
        return enabled;
    }

    public static boolean hasFineLocationPermission(Context context) {
        return hasPermission( context, Manifest.permission.ACCESS_FINE_LOCATION );
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean has = false;
        try {
            // Denied permissions and any exception both leave the result false.
            has = ContextCompat.checkSelfPermission( context, permission )
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
        }
        return has;
    }
}
