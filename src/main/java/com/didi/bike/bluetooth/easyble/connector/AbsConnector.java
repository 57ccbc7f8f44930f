/*
 * A base for connectors that gives subclasses an LRU cache from connect request to BluetoothGatt
 * and main-thread posting helpers. It also has a best-effort call to BluetoothGatt's hidden
 * refresh method.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;

import java.lang.reflect.Method;

public abstract class AbsConnector implements IConnector {
    /**
     * Subclasses store and look up the GATT for each ConnectRequest here, and the request is the
     * key.
     */
    protected ConcurrentLruCache<ConnectRequest, BluetoothGatt> gattCache = new ConcurrentLruCache<>();

    private final static String TAG = "AbsConnector";

    /**
     * Bound to the main looper at construction, so posted work always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    protected void runOnMainThread(Runnable runnable) {
        // Already on the main thread, the runnable runs at once, synchronously. From any other
        // thread it is queued, and the caller continues before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    protected void runDelayed(Runnable runnable, long delay) {
        // Always posts, even from the main thread, after delay milliseconds.
        mHandler.postDelayed(runnable, delay);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void refreshGatt(BluetoothGatt gatt) {

        //通过反射调用BluetoothGatt的隐藏方法refresh
        try {
            // getMethod sees only public methods and throws NoSuchMethodException if refresh is
            // absent. That exception and any invoke failure are only logged, so the refresh is
            // best effort.
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                refreshMethod.invoke(gatt);
            }
        } catch (Exception e) {
            BleLogHelper.e(TAG, "An exception occurred while refreshing device");
        }
    }
}
