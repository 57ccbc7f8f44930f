/*
 * Bridges the script call for Bluetooth scanning. callFunc starts an asynchronous scan through a
 * fresh BluetoothManager and returns null at once. When the scan finishes, the results are
 * forwarded to the script callback on the UI thread.
 */
package com.didi.hummerx.internal.extend;

import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.internal.utils.LogUtil;
import com.didi.hummerx.utils.HummerxServiceFunc;

public class HMXBluetoothScanExtend implements HummerxServiceFunc {

    private static final String TAG = "HMXBluetoothScanExtend";

    @Override
    public Object callFunc(final Context context, Object param, final JSCallback callback, JSCallback failCallback) {
        LogUtil.i(TAG, "callFunc()");
        BluetoothManager manager = new BluetoothManager();
        manager.starScan(context, new ICallback() {

            @Override
            public Object call(final Object... params) {

                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // As in the WiFi extension, callback is null-checked here.
                        if (callback != null) {
                            // params holds the single BluetoothScanModule built by
                            // BluetoothManager, passed on unchanged as the callback arguments.
                            callback.call(params);
                        }
                    }
                });
                return null;
            }
        });
        return null;
    }

}
