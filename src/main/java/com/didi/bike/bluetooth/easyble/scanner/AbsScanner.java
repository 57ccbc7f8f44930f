package com.didi.bike.bluetooth.easyble.scanner;

import android.os.Handler;
import android.os.Looper;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;

/**
 * scanner abstract class
 */
public abstract class AbsScanner implements IScanner {

    private static final String TAG = "AbsScanner";
    /**
     * cache of founded devices, keyed by the request key
     */
    ConcurrentLruCache<String, BleDevice> devices = new ConcurrentLruCache<>(100);

    private Handler mHandler = new Handler(Looper.getMainLooper());

    protected void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so callers may see the callback before this
        // method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }


    @Override
    public boolean hasRequests() {
        return false;
    }

    @Override
    public void clear() {
        devices.clear();
    }

    /**
     * add device to devices
     *
     * @param name   cache key of the device
     * @param device device founded
     */
    protected void addDevice(String name, BleDevice device) {
        if (device.getDevice() == null) {
            return;
        }
        if (name == null) {
            return;
        }
        // The first device stored for a key wins; later sightings under the same key do not
        // replace it.
        if (!devices.containsKey(name)) {
            devices.put(name, device);
        }
    }
}
