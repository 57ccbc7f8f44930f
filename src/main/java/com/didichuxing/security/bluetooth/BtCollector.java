/*
 * Collects Bluetooth device information in four categories (bonded, connected, the local adapter
 * and devices found by scanning) and reports it once through a BtCallback. collect goes through
 * collectAsync, whose task posted via AsyncUtils registers the collector in the static collectors
 * map keyed by callback and runs doCollect. doCollect checks permissions and switches, fills the
 * first three categories directly and hands the last to a BtScanner, whose callback ends in
 * finish. finish and each early exit remove the map entry before onFinish, while cancelCallback
 * removes it and clears the callback so a late finish reports nothing.
 */
package com.didichuxing.security.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.security.bluetooth.utils.AsyncUtils;
import com.didichuxing.security.bluetooth.utils.BtUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bluetooth collector.
 */
public class BtCollector {

    /**
     * targetSdkVersion of the host app, resolved once.
     */
    public static Integer targetSdkVersion = null;

    // use for cancel task
    public static final Map<BtCallback, BtCollector> collectors = new HashMap<BtCallback, BtCollector>();

    /** context to call API */
    public Context context = null;

    /** parameter to configure information to be collected */
    public BtParam param = null;

    /** callback to notify collected results */
    public BtCallback callback = null;

    /** bluetooth-device scanner */
    public BtScanner scanner = null;

    /** callback to collect information */
    public BtScanner.BtScanCallback scanCallback = null;

    /** extra info about this collection itself */
    public final BtResult.BtExtra extra = new BtResult.BtExtra();

    public BtCollector(final Context context) {
        this.context = context;
    }

    /**
     * This and the static forwarders after it let the anonymous scan callback, the comparator and
     * the posted runnables reach instance members and the collectors map.
     */
    public static Map getCollectors() {
        return collectors;
    }

    /** cancel scanning */
    public static void cancelCollector(final BtCollector collector) {
        collector.stopScanning();
    }

    public static Map filterDevices(final BtCollector collector, final List deviceList, final int maxNum, final Map deviceMap) {
        return collector.limitDevices(deviceList, maxNum, deviceMap);
    }

    public static Context getContext(final BtCollector collector) {
        return collector.context;
    }

    /** notify executing result */
    public static void notifyResult(final BtCollector collector, final Context context, final BtDevices result) {
        collector.finish(context, result);
    }

    public static Integer getTargetSdk() {
        return targetSdkVersion;
    }

    public static void startCollecting(final BtCollector collector, final BtParam param, final BtCallback callback) {
        collector.doCollect(param, callback);
    }

    public static BtParam getParam(final BtCollector collector) {
        return collector.param;
    }

    /** cancel task that with the input callback */
    public static void cancelCallback(final BtCallback callback) {
        // A null callback is ignored; otherwise lookup and removal run in a task posted through
        // AsyncUtils, like registration in collectAsync, and a callback with no entry (already
        // finished or never registered) changes nothing.
        if (callback == null) return;

        AsyncUtils.post(new Runnable() {
            @Override
            public void run() {
                // safe remove
                final BtCollector collector = (BtCollector) getCollectors().remove(callback);
                if (collector != null) {
                    cancelCollector(collector);
                }
            }
        });
    }

    /**
     * do collect.
     */
    public static void collect(final Context context, final BtParam param, final BtCallback callback) {
        // safe check params
        if (context == null || param == null || callback == null) return;

        // Null arguments end the call with no callback at all; the application context, not the
        // given one, is kept for every later API call.
        new BtCollector(context.getApplicationContext()).collectAsync(param, callback);
    }

    /** convert devices to results */
    public final BtResult buildResult(final Context context, final BtDevices result) {
        // A null result yields null for all four categories, while btextra is always the extra
        // filled by fillExtra.
        final BtResult data = new BtResult();
        data.bondedbt = result != null ? BtDevices.toBondedData(result) : null;
        data.connectedbt = result != null ? BtDevices.toConnectedData(result) : null;
        data.scanbt = result != null ? BtDevices.toScannedData(result) : null;
        data.localbt = result != null ? BtDevices.toLocalData(result) : null;
        data.btextra = extra;
        return data;
    }

    public final void finish(final Context context, final BtDevices result) {
        final BtResult data = buildResult(context, result);
        try {
            // clean callback in collectors
            if (callback != null) {
                collectors.remove(callback);
                callback.onFinish(data);
            }
        } catch (final Throwable e) {
            // ignore
        }
    }

    /**
     * Clearing callback makes a later finish from scan results skip reporting; the scan callback
     * is detached only if a scanner was created.
     */
    public final void stopScanning() {
        // clean ref
        if (callback != null) {
            callback = null;
        }
        // cancel scanner
        if (scanner != null) {
            if (scanCallback != null) {
                scanner.removeCallback(scanCallback);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void collectAsync(final BtParam param, final BtCallback callback) {
        AsyncUtils.post(new Runnable() {
            @Override
            public void run() {
                // Registration happens inside the posted task right before doCollect, so
                // cancelCallback can find this collector by its callback.
                collectors.put(callback, BtCollector.this);
                startCollecting(BtCollector.this, param, callback);
            }
        });
    }

    @SuppressLint("MissingPermission")
    public final Map<String, BtResult.BtDeviceInfo> collectBonded(final BluetoothAdapter adapter, final int maxNum) {
        // No bonds gives an empty map; null entries are skipped, the rest are converted through
        // BtDeviceWrapper and capped by limitDevices with no bond preference.
        final Map<String, BtResult.BtDeviceInfo> resultMap = new HashMap<String, BtResult.BtDeviceInfo>();

        final Set<BluetoothDevice> bonds = adapter.getBondedDevices();
        if (bonds == null || bonds.isEmpty()) return resultMap;

        final List<BtResult.BtDeviceInfo> resultList = new LinkedList<BtResult.BtDeviceInfo>();
        for (final BluetoothDevice t : bonds) {
            if (t == null) continue;
            resultList.add(BtScanner.toDeviceInfo(new BtDeviceWrapper(t)));
        }

        return limitDevices(resultList, maxNum, null);
    }

    @SuppressLint("MissingPermission")
    public final Map<String, BtResult.BtDeviceInfo> collectConnected(final BluetoothManager manager, final int maxNum) {
        final Map<String, BtResult.BtDeviceInfo> resultMap = new HashMap<String, BtResult.BtDeviceInfo>();

        // Only GATT connections are listed here; other bonded devices that
        // BtUtils.isDeviceConnected reports connected are added later in doCollect.
        final List<BluetoothDevice> conns = manager.getConnectedDevices(BluetoothProfile.GATT);
        if (conns == null || conns.isEmpty()) return resultMap;

        final List<BtResult.BtDeviceInfo> infos = new LinkedList<BtResult.BtDeviceInfo>();
        for (final BluetoothDevice device : conns) {
            if (device == null) continue;

            infos.add(BtScanner.toDeviceInfo(new BtDeviceWrapper(device)));
        }
        return limitDevices(infos, maxNum, null);
    }

    /** collect local device itself. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final Map<String, BtResult.BtDeviceInfo> collectLocalDevice(final BluetoothAdapter adapter, final Map<String, BtResult.BtDeviceInfo> bonds) {
        final Map<String, BtResult.BtDeviceInfo> result = new HashMap<String, BtResult.BtDeviceInfo>();

        final BtResult.BtDeviceInfo local = new BtResult.BtDeviceInfo();
        local.name = adapter.getName();
        local.address = adapter.getAddress();
        // Marked bonded when at least one bonded device was found, else not bonded; type and class
        // are fixed to classic and smartphone. bonds must be non-null, which doCollect ensures by
        // always setting a bonded map first.
        local.bondState = BtScanner.bondStateName(bonds.isEmpty() ? BluetoothDevice.BOND_NONE : BluetoothDevice.BOND_BONDED);
        local.type = BtScanner.typeName(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        local.majorCls = BluetoothClass.Device.Major.PHONE;
        local.cls = BluetoothClass.Device.PHONE_SMART;

        // The single local entry is keyed by the adapter address.
        result.put(local.address, local);
        return result;
    }

    /** return devices keyed by address, limited to maxNum */
    public final Map<String, BtResult.BtDeviceInfo> limitDevices(final List<BtResult.BtDeviceInfo> resultList, final int maxNum, final Map<String, BtResult.BtDeviceInfo> bonds) {
        // Sorting runs only when there are more devices than maxNum, because it only decides which
        // ones survive the cut; the HashMap result keeps no order.
        final Map<String, BtResult.BtDeviceInfo> resultMap = new HashMap<String, BtResult.BtDeviceInfo>();
        // re-sort
        if (resultList.size() > maxNum) {
            sortDevices(resultList, bonds);
        }

        // convert list to map: result will sort out duplicate addresses
        for (final BtResult.BtDeviceInfo device : resultList) {
            if (!TextUtils.isEmpty(device.address) && !resultMap.containsKey(device.address)) {
                resultMap.put(device.address, device);
            }
            // reduce the number of devices
            if (resultMap.size() >= maxNum) break;
        }

        return resultMap;
    }

    /**
     * get APP's targetSdkVersion
     */
    public final int getTargetSdkVersion(final Context context) {
        // Any failure returns -1, which doCollect caches in the static targetSdkVersion, so the
        // lookup is not retried.
        try {
            // get target sdk version code
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return info.targetSdkVersion;
        } catch (final Throwable e) {
            return -1;
        }
    }

    /** collect bonded, connected, local and scanned devices */
    @SuppressLint("MissingPermission")
    public final void doCollect(final BtParam param, final BtCallback callback) {
        this.param = param;
        this.callback = callback;

        // Must come before fillExtra, which copies targetSdkVersion into extra.targetApiLevel.
        if (targetSdkVersion == null) {
            targetSdkVersion = Integer.valueOf(getTargetSdkVersion(context));
        }

        BluetoothManager manager = null;
        Throwable ex = null;
        BluetoothAdapter temp = null;

        // fill extra
        fillExtra();

        // check permission and switch
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && 1 != extra.permissionBluetooth) {
            // no need if SDK is not less than Android 12
            final BtDevices devices = errorResult("need bluetooth permission");
            collectors.remove(callback);
            callback.onFinish(buildResult(context, devices));
            return;
        }

        // create BluetoothManager
        try {
            // A throw is kept in ex so its text becomes the error; a plain null manager gets a
            // fixed message.
            manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        } catch (final Throwable e) {
            ex = e;
        }

        if (manager == null) {
            final BtDevices devices = errorResult(ex != null ? ex.toString() : "bluetoothManager is null");
            collectors.remove(callback);
            callback.onFinish(buildResult(context, devices));
            return;
        }

        // create BluetoothAdapter
        try {
            temp = manager.getAdapter();
        } catch (final Throwable e) {
            ex = e;
        }

        // If the manager lookup had thrown, the method already returned, so ex here can only come
        // from getAdapter.
        final BluetoothAdapter adapter = temp;
        if (adapter == null) {
            final BtDevices devices = errorResult(ex != null ? ex.toString() : "bluetoothAdapter is null");
            collectors.remove(callback);
            callback.onFinish(buildResult(context, devices));
            return;
        }

        // whether bluetooth is opening.
        if (1 != extra.switchBluetooth) {
            // The switch is read from extra, so the reported btextra and this decision always
            // agree.
            final BtDevices devices = errorResult("bluetooth is close");
            collectors.remove(callback);
            callback.onFinish(buildResult(context, devices));
            return;
        }

        // From here each category records its own time and error, so one failing step does not
        // stop the others.
        final BtDevices result = new BtDevices();

        // check connected device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && 1 != extra.permissionBluetoothConnect) {
            // On Android 12 and later without the connect permission, local, connected and bonded
            // share one error, one timestamp and empty maps, and scanning is still tried below.
            final String error = "need bluetooth_connect permission";
            final long time = System.currentTimeMillis();
            BtDevices.setLocalError(result, error);
            BtDevices.setLocalTime(result, time);
            BtDevices.setLocalDevices(result, new HashMap<String, BtResult.BtDeviceInfo>());

            BtDevices.setConnectedError(result, error);
            BtDevices.setConnectedTime(result, time);
            BtDevices.setConnectedDevices(result, new HashMap<String, BtResult.BtDeviceInfo>());

            BtDevices.setBondedError(result, error);
            BtDevices.setBondedTime(result, time);
            BtDevices.setBondedDevices(result, new HashMap<String, BtResult.BtDeviceInfo>());
        } else {
            // collect paired devices
            BtDevices.setBondedTime(result, System.currentTimeMillis());
            try {
                // A throw leaves the bonded category with its error text and an empty map, so
                // later steps that read the map never see null.
                BtDevices.setBondedDevices(result, collectBonded(adapter, param.maxDeviceCount));
            } catch (final Throwable e) {
                BtDevices.setBondedError(result, e.toString());
                BtDevices.setBondedDevices(result, new HashMap<String, BtResult.BtDeviceInfo>());
            }

            // collect connected devices
            BtDevices.setConnectedTime(result, System.currentTimeMillis());
            try {
                BtDevices.setConnectedDevices(result, collectConnected(manager, param.maxDeviceCount));
            } catch (final Throwable e) {
                BtDevices.setConnectedError(result, e.toString());
                BtDevices.setConnectedDevices(result, new HashMap<String, BtResult.BtDeviceInfo>());
            }

            // merge connected devices from bonded devices
            for (final Map.Entry entry : (Set<Map.Entry>) BtDevices.getBondedDevices(result).entrySet()) {
                final String address = (String) entry.getKey();
                if (BtDevices.getConnectedDevices(result).containsKey(address)) continue;

                if (BtUtils.isDeviceConnected(adapter, address)) {
                    BtDevices.getConnectedDevices(result).put(address, (BtResult.BtDeviceInfo) entry.getValue());
                }
            }

            // collect self device
            BtDevices.setLocalTime(result, System.currentTimeMillis());
            try {
                // Unlike the other categories, a failure here leaves localDevices null, so
                // buildLocalData leaves data unset.
                BtDevices.setLocalDevices(result, collectLocalDevice(adapter, BtDevices.getBondedDevices(result)));
            } catch (final Throwable e) {
                BtDevices.setLocalError(result, e.toString());
                BtDevices.setLocalDevices(result, null);
            }

        }

        // The scan time is stamped before the checks below, so a skipped scan still carries a time
        // with its error.
        BtDevices.setScannedTime(result, System.currentTimeMillis());
        // check location state and permission
        if (1 != extra.permissionLocation) {
            // Location permission, location switch and, on Android 12 and later, the scan
            // permission each end the collection through finish with only the scan error set; the
            // other categories keep what was gathered above.
            BtDevices.setScannedError(result, "need location permission");
            finish(context, result);
            return;
        }
        // location switch
        if (1 != extra.switchLocation) {
            BtDevices.setScannedError(result, "location is close");
            finish(context, result);
            return;
        }

        // check bluetooth scanner permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && 1 != extra.permissionBluetoothScan) {
            BtDevices.setScannedError(result, "need bluetooth_scan permission");
            finish(context, result);
            return;
        }

        // start to collect scanned devices
        scanCallback = new BtScanner.BtScanCallback() {
            @Override
            public void onError(final String error) {
                // Both scan outcomes end through notifyResult and so through finish, which reports
                // only if the collection was not cancelled.
                BtDevices.setScannedError(result, error);

                // app targets below Android 12 but runs on Android 12 or later
                if (getTargetSdk() < Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // When the app targets below Android 12 but runs on 12 or later, empty bonded
                    // or connected lists with no error of their own get a hint. A cached -1 from a
                    // failed lookup also passes the target check. Example: target 30 on API 31
                    // with no bonded devices and null bondedError sets the hint.
                    if (BtDevices.getBondedDevices(result).isEmpty() && TextUtils.isEmpty(BtDevices.getBondedError(result))) {
                        BtDevices.setBondedError(result, "perhaps due to a lack of nearby device permissions");
                    }
                    if (BtDevices.getConnectedDevices(result).isEmpty() && TextUtils.isEmpty(BtDevices.getConnectedError(result))) {
                        BtDevices.setConnectedError(result, "perhaps due to a lack of nearby device permissions");
                    }
                }

                // notify result
                notifyResult(BtCollector.this, getContext(BtCollector.this), result);
            }

            @Override
            public void onSuccess(final List<BtResult.BtDeviceInfo> devices) {
                // Scanned devices are capped like the others, passing the bonded map so bonded
                // devices keep their places when sorting is needed.
                BtDevices.setScannedDevices(result, filterDevices(BtCollector.this, devices, param.maxDeviceCount, BtDevices.getBondedDevices(result)));
                // notify result
                notifyResult(BtCollector.this, getContext(BtCollector.this), result);
            }
        };

        // start to traverse bluetooth signal
        scanner = new BtScanner(context, adapter);
        // doCollect returns once the scan is started; the result is delivered later through
        // scanCallback.
        scanner.startScan(scanCallback);
    }

    public final boolean isAvailableState(final int state) {
        return 1 == state || 3 == state;
    }

    /** fill info of extra */
    public final void fillExtra() {
        extra.sdkVersion = "1.0.11";
        extra.systemApiLevel = Build.VERSION.SDK_INT;
        extra.targetApiLevel = targetSdkVersion;
        extra.switchBluetooth = BtUtils.isBluetoothEnabled(context) ? 1 : 0;
        extra.switchLocation = BtUtils.isLocationEnabled(context) ? 1 : 0;
        // Permission fields follow the platform level: connect and scan on Android 12 and later,
        // the legacy bluetooth permission before it, matching the ones doCollect checks; fine
        // location is read at every level.
        if (extra.systemApiLevel >= Build.VERSION_CODES.S) {
            extra.permissionBluetoothConnect = BtUtils.hasConnectPermission(context) ? 1 : 0;
            extra.permissionBluetoothScan = BtUtils.hasScanPermission(context) ? 1 : 0;
        } else {
            extra.permissionBluetooth = BtUtils.hasBluetoothPermission(context) ? 1 : 0;
        }
        extra.permissionLocation = BtUtils.hasFineLocationPermission(context) ? 1 : 0;
    }

    /**
     * re-sort according to strategy.
     * 1. bonds is at first of list;
     * 2. BR/EDR is at at first of list(optional);
     * 3. the larger the rssi value is, the higher the sortRank is.
     */
    public final void sortDevices(final List<BtResult.BtDeviceInfo> devices, final Map<String, BtResult.BtDeviceInfo> bonds) {
        // Order: bonded before not bonded, then under MODE_DEFAULT classic or dual before other
        // types, then stronger signal first. Example: rssi -40 against -70 gives -70 - (-40) =
        // -30, so the -40 device comes first. Reads param, so doCollect must have set it.
        Collections.sort(devices, new Comparator<BtResult.BtDeviceInfo>() {
            @Override
            public int compare(final BtResult.BtDeviceInfo lhs, final BtResult.BtDeviceInfo rhs) {
                // whether lhs belongs to bonds
                final boolean isBond1 = bonds != null && bonds.containsKey(lhs.address);
                // whether rhs belongs to bonds
                final boolean isBond2 = bonds != null && bonds.containsKey(rhs.address);

                // Bond membership is checked by address, so a null bonds map, as passed by
                // collectBonded and collectConnected, skips this step.
                if (isBond1 && !isBond2) return -1;
                if (!isBond1 && isBond2) return 1;

                // whether to sort in the order of BR/EDR
                if (BtCollector.getParam(BtCollector.this).sortMode == BtParam.MODE_DEFAULT) {
                    // Types are matched by exact string; any other value, including null, counts
                    // as not classic.
                    final boolean isBl1 = "classic".equals(lhs.type) || "dual".equals(lhs.type);
                    final boolean isBl2 = "classic".equals(rhs.type) || "dual".equals(rhs.type);

                    if (isBl1 && !isBl2) return -1;
                    if (!isBl1 && isBl2) return 1;
                }

                // compare according to rssi
                return rhs.rssi - lhs.rssi;
            }
        });
    }

    /** build a result carrying the same error for every category */
    public final BtDevices errorResult(final String error) {
        // All four categories get the same error and timestamp; device maps stay null, so the
        // built BtData objects have no data set.
        final BtDevices result = new BtDevices();
        final long time = System.currentTimeMillis();
        BtDevices.setLocalError(result, error);
        BtDevices.setLocalTime(result, time);
        BtDevices.setConnectedError(result, error);
        BtDevices.setConnectedTime(result, time);
        BtDevices.setBondedError(result, error);
        BtDevices.setBondedTime(result, time);
        BtDevices.setScannedError(result, error);
        BtDevices.setScannedTime(result, time);
        return result;
    }

    // structure to save result currently.
    public static class BtDevices {

        /**
         * Each category keeps an address-keyed map, the time stamped when its step began, and an
         * error text that stays null when the step succeeds.
         */
        public Map<String, BtResult.BtDeviceInfo> bondedDevices;
        public long bondedTime;
        public String bondedError;

        public Map<String, BtResult.BtDeviceInfo> connectedDevices;
        public long connectedTime;
        public String connectedError;

        public Map<String, BtResult.BtDeviceInfo> scannedDevices;
        public long scannedTime;
        public String scannedError;

        public Map<String, BtResult.BtDeviceInfo> localDevices;
        public long localTime;
        public String localError;

        private BtDevices() {
        }

        /**
         * Static setters return the value they store, and the outer class uses them and the
         * matching getters to read and write the categories.
         */
        public static long setLocalTime(final BtDevices btDevices, final long time) {
            btDevices.localTime = time;
            return time;
        }

        public static Map setLocalDevices(final BtDevices btDevices, final Map resultMap) {
            btDevices.localDevices = resultMap;
            return resultMap;
        }

        public static String setLocalError(final BtDevices btDevices, final String error) {
            btDevices.localError = error;
            return error;
        }

        public static long setScannedTime(final BtDevices btDevices, final long time) {
            btDevices.scannedTime = time;
            return time;
        }

        public static String setScannedError(final BtDevices btDevices, final String error) {
            btDevices.scannedError = error;
            return error;
        }

        public static Map setScannedDevices(final BtDevices btDevices, final Map resultMap) {
            btDevices.scannedDevices = resultMap;
            return resultMap;
        }

        public static BtResult.BtData toBondedData(final BtDevices btDevices) {
            return btDevices.buildBondedData();
        }

        public static BtResult.BtData toConnectedData(final BtDevices btDevices) {
            return btDevices.buildConnectedData();
        }

        public static BtResult.BtData toScannedData(final BtDevices btDevices) {
            return btDevices.buildScannedData();
        }

        public static BtResult.BtData toLocalData(final BtDevices btDevices) {
            return btDevices.buildLocalData();
        }

        public static long setBondedTime(final BtDevices btDevices, final long time) {
            btDevices.bondedTime = time;
            return time;
        }

        public static Map getBondedDevices(final BtDevices btDevices) {
            return btDevices.bondedDevices;
        }

        public static Map setBondedDevices(final BtDevices btDevices, final Map resultMap) {
            btDevices.bondedDevices = resultMap;
            return resultMap;
        }

        public static String getBondedError(final BtDevices btDevices) {
            return btDevices.bondedError;
        }

        public static String setBondedError(final BtDevices btDevices, final String error) {
            btDevices.bondedError = error;
            return error;
        }

        public static long setConnectedTime(final BtDevices btDevices, final long time) {
            btDevices.connectedTime = time;
            return time;
        }

        public static Map getConnectedDevices(final BtDevices btDevices) {
            return btDevices.connectedDevices;
        }

        public static Map setConnectedDevices(final BtDevices btDevices, final Map resultMap) {
            btDevices.connectedDevices = resultMap;
            return resultMap;
        }

        public static String getConnectedError(final BtDevices btDevices) {
            return btDevices.connectedError;
        }

        public static String setConnectedError(final BtDevices btDevices, final String error) {
            btDevices.connectedError = error;
            return error;
        }

        /**
         * values() is a live view of the map, so later changes to the map show through; any throw
         * turns this category into null in the result.
         */
        public final BtResult.BtData buildBondedData() {
            try {
                final BtResult.BtData data = new BtResult.BtData();
                if (bondedDevices != null) {
                    data.data = bondedDevices.values();
                }
                data.time = bondedTime;
                data.error = bondedError;
                return data;
            } catch (final Throwable e) {
                return null;
            }
        }

        public final BtResult.BtData buildConnectedData() {
            try {
                final BtResult.BtData data = new BtResult.BtData();
                if (connectedDevices != null) {
                    data.data = connectedDevices.values();
                }
                data.time = connectedTime;
                data.error = connectedError;
                return data;
            } catch (final Throwable e) {
                return null;
            }
        }

        public final BtResult.BtData buildLocalData() {
            try {
                final BtResult.BtData data = new BtResult.BtData();
                if (localDevices != null) {
                    data.data = localDevices.values();
                }
                data.time = localTime;
                data.error = localError;
                return data;
            } catch (final Throwable e) {
                return null;
            }
        }

        public final BtResult.BtData buildScannedData() {
            try {
                final BtResult.BtData data = new BtResult.BtData();
                if (scannedDevices != null) {
                    data.data = scannedDevices.values();
                }
                data.time = scannedTime;
                data.error = scannedError;
                return data;
            } catch (final Throwable e) {
                return null;
            }
        }

    }

}
