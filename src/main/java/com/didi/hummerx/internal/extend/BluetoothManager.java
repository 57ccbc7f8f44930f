/*
 * Runs a Bluetooth collection through BtCollector and turns its BtResult into a
 * BluetoothScanModule. starScan builds the request, and when the SDK calls back, the two convert
 * overloads fill in the device name, the switch and permission flags and three device lists.
 * convertBondState maps each device's bond string to a number along the way. The module goes to
 * the ICallback on whatever thread the SDK finishes on, so a caller that touches UI must post it
 * itself, as HMXBluetoothScanExtend does.
 */
package com.didi.hummerx.internal.extend;

import android.content.Context;

import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummerx.bluetooth.BluetoothDevice;
import com.didi.hummerx.bluetooth.BluetoothScanModule;
import com.didi.hummerx.internal.utils.LogUtil;
import com.didichuxing.security.bluetooth.BtCallback;
import com.didichuxing.security.bluetooth.BtCollector;
import com.didichuxing.security.bluetooth.BtParam;
import com.didichuxing.security.bluetooth.BtResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BluetoothManager {

    private static final String TAG = "BluetoothManager";

    /**
     * Cap on the number of devices the collector reports, passed as the max device count of every
     * scan request.
     */
    public static final int DEFAULT_COUNT = 20;

    /**
     * 蓝牙搜索
     */
    public void starScan(Context context, final ICallback callback) {
        LogUtil.i(TAG, "starScan()");
        // Each call is a one-shot request whose result arrives only through onFinish. With a null
        // callback the result is logged and then dropped.
        BtParam btParam = new BtParam.Builder().setMaxDeviceCount(DEFAULT_COUNT).setSortMode(0).build();
        BtCollector.collect(context, btParam, new BtCallback() {
            @Override
            public void onFinish(BtResult result) {
                LogUtil.i(TAG, "starScan.onFinish()");
                if (callback != null) {
                    callback.call(convert(result));
                }
            }
        });
    }

    /**
     * 转换数据
     */
    private BluetoothScanModule convert(BtResult btResult) {
        BluetoothScanModule module = new BluetoothScanModule();
        // A null result yields a module whose name, status fields and lists were never set.
        if (btResult != null) {
            if (btResult.localbt != null && btResult.localbt.data != null) {
                List<BluetoothDevice> list = convert(btResult.localbt.data);
                // The module name is the first local entry's name, so entries [A, B] give A. An
                // absent or empty local list gives "unknown".
                if (list.isEmpty()) {
                    module.setName("unknown");
                } else {
                    module.setName(list.get(0).getName());
                }
            } else {
                module.setName("unknown");
            }

            // Permission status is 1 when the single Bluetooth permission is 1, or when both the
            // connect and scan permissions are 1, because && binds tighter than ||. For example,
            // 0, 1, 1 gives 1 while 0, 1, 0 gives 0. Without btextra, all four status fields stay
            // unset.
            if (btResult.btextra != null) {
                // 功能开启是否
                module.setFunctionalStatus(btResult.btextra.switchBluetooth);
                // 权限
                module.setPermissionStatus(btResult.btextra.permissionBluetooth == 1
                        || btResult.btextra.permissionBluetoothConnect == 1
                                && btResult.btextra.permissionBluetoothScan == 1
                                        ? 1 : 0);
                // 连接权限
                module.setPermissionConnect(btResult.btextra.permissionBluetoothConnect);
                // 扫描权限
                module.setPermissionScan(btResult.btextra.permissionBluetoothScan);
            }
            // 已经连接的
            module.setCurConnectList(convert(btResult.connectedbt != null ? btResult.connectedbt.data : null));
            // 已经配对的
            module.setHistoryConnectList(convert(btResult.bondedbt != null ? btResult.bondedbt.data : null));
            // 可连接的
            module.setCanConnectList(convert(btResult.scanbt != null ? btResult.scanbt.data : null));
        }
        // The three device lists are non-null, empty when their source is missing, because the
        // collection overload returns an empty list for null input.
        return module;
    }

    /**
     * 转化数据
     */
    private List<BluetoothDevice> convert(Collection<BtResult.BtDeviceInfo> collection) {
        // Null entries are skipped, so the output can be shorter than the input collection.
        List<BluetoothDevice> btModuleList = new ArrayList<>();
        if (collection != null && !collection.isEmpty()) {
            for (BtResult.BtDeviceInfo item : collection) {
                if (item != null) {
                    BluetoothDevice model = new BluetoothDevice();
                    model.setName(item.name);
                    model.setType(item.type);
                    model.setRssi(item.rssi);
                    model.setBondState(convertBondState(item.bondState));
                    btModuleList.add(model);
                }
            }
        }
        return btModuleList;
    }

    // 1: 已配对, 2: 配对中, 0: 其他
    private int convertBondState(String dataBondState) {
        int bondState;
        // Matching is case-sensitive, so a value such as "Bonded" falls through to 0.
        switch (dataBondState) {
            case "bonding": {
                bondState = 2;
                break;
            }
            case "bonded": {
                bondState = 1;
                break;
            }
            case "none":
            default: {
                bondState = 0;
                break;
            }
        }
        return bondState;
    }

}
