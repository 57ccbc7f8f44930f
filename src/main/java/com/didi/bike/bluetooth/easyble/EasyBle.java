/*
 * A static entry point for BLE that keeps the adapter, the application context and one scanner and
 * one connector in static fields. init chooses the scanner and connector by API level, and the
 * scan and connect methods just forward to them. scanner, connector and sContext stay null until
 * init runs, so those methods and registerReceiver throw if called before it. enableBluetooth and
 * disableBluetooth register a BleBroadcastReceiver for adapter state changes and report the
 * outcome through Callback.
 */
package com.didi.bike.bluetooth.easyble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.didi.bike.bluetooth.easyble.connector.BleConnector;
import com.didi.bike.bluetooth.easyble.connector.BleNonConnector;
import com.didi.bike.bluetooth.easyble.connector.IConnector;
import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;
import com.didi.bike.bluetooth.easyble.scanner.BleLowScanner;
import com.didi.bike.bluetooth.easyble.scanner.BleNonScanner;
import com.didi.bike.bluetooth.easyble.scanner.BleScanner;
import com.didi.bike.bluetooth.easyble.scanner.IScanner;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.BluetoothAppOpsManager;

import java.util.List;

/**
 * <p>
 * Bluetooth Low Energy(已下简称BLE)框架入口类.
 * 此类中的所有方法必须先调用init才能使用.
 * 此类中的BLE功能需要Android 4.3以上
 */
public class EasyBle {
    /**
     * Stays false until init finds the BLE feature on API 18 or higher.
     */
    private static boolean bleSupported;
    /**
     * Null before init, below API 18, or when BLE is unsupported; every adapter method null-checks
     * it first.
     */
    private static BluetoothAdapter adapter;
    private static IScanner scanner;
    private static IConnector connector;
    /**
     * Holds only the most recent receiver, so a second enable or disable call replaces the
     * reference while the earlier receiver stays registered.
     */
    private static BleBroadcastReceiver receiver;
    private static Context sContext;


    /**
     * 初始化BLE框架.
     * 该函数必须先被调用,否则无法使用BLE功能
     */
    @TargetApi(18)
    public static void init(Context context) {
        // JELLY_BEAN_MR2 is API 18; below it the non-operating scanner and connector are installed
        // and the adapter stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            sContext = context.getApplicationContext();
            if (bleSupported) {
                // getDefaultAdapter returns null on hardware without Bluetooth, which the null
                // checks elsewhere also cover.
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
            // The scanner and connector are created even when bleSupported is false; only the
            // adapter depends on the feature check. API 21 and up gets BleScanner, older levels
            // get BleLowScanner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanner = new BleScanner();
            } else {
                scanner = new BleLowScanner();
            }
            connector = new BleConnector();
        } else {
            bleSupported = false;
            adapter = null;
            scanner = new BleNonScanner();
            connector = new BleNonConnector();
        }
    }

    /**
     * 是否开启框架日志
     */
    public static void setLogEnabled(boolean enable) {
        BleLogHelper.setLogEnabled(enable);
    }


    /**
     * 检测设备是否支持低功耗蓝牙BLE
     *
     * @return true 表示支持
     */
    public static boolean isBleSupported() {
        return bleSupported;
    }

    /**
     * 静默的打开蓝牙开关, 并不会跳转到系统界面。
     *
     * @return true成功打开，false打开失败
     */
    public static boolean enableAdapter() {
        // Short-circuits to false before init or on unsupported devices without touching the
        // adapter.
        return adapter != null && adapter.enable();
    }

    /**
     * 打开蓝牙设备
     */
    public static void enableBluetooth(Callback callback){
        // A null callback throws instead of failing through the callback, because there would be
        // nothing to report to.
        if(callback == null){
            throw new IllegalArgumentException("callback is null");
        }

        // Code -1 covers init never called and also a device with no BLE adapter, since adapter is
        // null in both cases.
        if(adapter == null) {
            callback.onFail(-1, "必须先调用init");
            return;
        }
        // When the adapter is already on, onSuccess fires here and no receiver is registered.
        if(adapter.isEnabled()) {
            callback.onSuccess();
            return;
        }
        // The receiver is registered before enable() is called, so the STATE_ON broadcast cannot
        // arrive before anything is listening.
        receiver = new BleBroadcastReceiver(callback,true);
        registerReceiver(receiver,BluetoothAdapter.ACTION_STATE_CHANGED);
        // A false return from enable() reports failure and unregisters the receiver registered
        // above.
        if(!adapter.enable()){
            receiver.unregisterSelf();
            callback.onFail(-2, "请打开蓝牙权限");
        }
    }

    /**
     * 检测蓝牙权限
     * @return true为拥有该权限
     */
    public static boolean checkBluetoothPermission() {
        return BluetoothAppOpsManager.hasBluetoothPermission(sContext);
    }

    /**
     * 静默的关闭蓝牙调关.
     *
     * @return true成功关闭，false关闭失败
     */
    public static boolean disableAdapter() {
        return adapter != null && adapter.disable();
    }

    /**
     * 关闭蓝牙设备
     */
    public static void disableBluetooth(Callback callback){
        if(callback == null){
            throw new IllegalArgumentException("callback is null");
        }

        if(adapter == null) {
            callback.onFail(-1, "必须先调用init");
            return;
        }
        // When the adapter is already off, onSuccess fires right away and no receiver is
        // registered.
        if(!adapter.isEnabled()) {
            callback.onSuccess();
            return;
        }
        receiver = new BleBroadcastReceiver(callback,false);
        registerReceiver(receiver,BluetoothAdapter.ACTION_STATE_CHANGED);
        // Success is reported later, when the receiver sees STATE_OFF, not here.
        adapter.disable();
    }

    /**
     * 检测蓝牙适配器是否可以，等同于手机蓝牙是否开关
     *
     * @return true表开关打开，false开关关闭
     */
    public static boolean isAdapterEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 开始扫描广播信息
     *
     * @param request 扫描条件的请求
     * @param time    最大扫描时间（毫秒）
     */
    public static void startScan(AbsScanRequest request, long time) {
        // time is the maximum scan length in milliseconds.
        scanner.startScan2(request,time);
    }

    /**
     * 添加扫描的请求到框架中
     */
    public static void addScanRequest(AbsScanRequest request) {
        scanner.start(request);
    }

    /**
     * 移除框架中的扫描请求
     */
    public static void removeScanRequest(AbsScanRequest request) {
        scanner.removeRequest(request);
    }


    /**
     * 停止扫描
     */
    public static void stopScan() {
        scanner.clearAll();
    }

    /**
     * 清除所有未执行的扫描请求
     */
    public static void clearScanRequests() {
        scanner.clear();
    }

    /**
     * 通过请求连接设备
     */
    public static void connect(ConnectRequest request) {
        connector.connect(request);
    }

    /**
     * 通过请求断开连接
     */
    public static void disconnect(ConnectRequest request) {
        connector.disconnect(request);
    }

    /**
     * 断开所有连接
     */
    public static void disconnectAll() {
        connector.disconnectAll();
    }

    /**
     * 获取指定的BluetoothGatt
     *
     * @param request 连接时的请求
     */
    public static BluetoothGatt getGatt(ConnectRequest request) {
        return connector.getGatt(request);
    }

    /**
     * 获取系统的BluetoothAdapter
     */
    public static BluetoothAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取上下文， init的时候会自动传入ApplicationContext
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * 判断扫描器中是否存在请求
     */
    public static boolean isScanning() {
        // Reports whether the scanner holds requests, not whether the radio is actually scanning.
        return scanner.hasRequests();
    }


    /**
     * 获取已连接上的GATT(profile 7)蓝牙设备，低于Android 4.3或出错时返回null
     */
    @SuppressLint("all")
    @TargetApi(18)
    public static List<BluetoothDevice> getConnectedDevices(Context context) {
        List<BluetoothDevice> list = null;
        try {
            // The API 18 check is needed because BluetoothManager only exists from that level on.
            // Profile 7 is BluetoothProfile.GATT. The result is null below API 18, when no manager
            // is returned, or on any exception, so callers must null-check it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (manager != null) {
                    list = manager.getConnectedDevices(7);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 注册一个广播接收者
     *
     * @param actions  action的可变长的数组字符串
     */
    public static void registerReceiver(BroadcastReceiver receiver, String ... actions) {
        // Each action is added to one filter; called with no actions, the filter matches no
        // broadcast.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Registers on the application context set by init, so the receiver is not tied to any
        // activity.
        sContext.registerReceiver(receiver,filter);
    }

    /**
     * A one-shot listener: the enable flag says whether STATE_ON or STATE_OFF counts as success,
     * and either final state unregisters it.
     */
    private static class BleBroadcastReceiver extends BroadcastReceiver{
        private Callback callback;
        private boolean enable;

        public BleBroadcastReceiver(Callback callback,boolean enable){
            this.callback = callback;
            this.enable = enable;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to ERROR and reaches the default branch. TURNING_ON and
            // TURNING_OFF also land there, so the receiver keeps waiting.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            BleLogHelper.i("bluetooth","recieve event ->" + state);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // If the opposite final state arrives, the receiver still unregisters but the
                    // callback gets no call at all.
                    if(!enable && callback !=null){
                        callback.onSuccess();
                        // Clearing the callback stops a second onReceive from reporting success
                        // twice.
                        callback = null;
                    }
                    unregisterSelf();
                    break;
                case BluetoothAdapter.STATE_ON:
                    if(enable && callback !=null){
                        callback.onSuccess();
                        callback = null;
                    }
                    unregisterSelf();
                    break;
                default:
                    break;
            }
        }

        private void unregisterSelf(){
            try {
                // Android throws IllegalArgumentException when unregistering a receiver that is
                // not registered, so a repeat unregister is ignored.
                sContext.unregisterReceiver(this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * onFail codes used here are -1 for no adapter and -2 when enable() refuses.
     */
    public interface Callback {
        void onSuccess();
        void onFail(int errCode, String errMsg);
    }
}
