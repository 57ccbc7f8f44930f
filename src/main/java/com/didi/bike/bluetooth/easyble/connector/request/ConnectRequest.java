/*
 * Ties one BluetoothDevice to a thread-safe list of ConnectCallback listeners and tracks its
 * connection state through a listener it registers on itself. Writes and notification changes look
 * up this request's gatt through EasyBle.getGatt(this) and hand the work to ConnectUtil.
 * getConnectState also checks that the adapter is enabled before reporting the stored state.
 */
package com.didi.bike.bluetooth.easyble.connector.request;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.ConnectUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 连接状态变化的请求
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ConnectRequest {

    private static final String TAG = "ConnectRequest";
    /**
     * 连接状态变化的Callback
     * 可以增加多个
     * */
    public List<ConnectCallback> callbacks;

    /**
     * 关联的设备
     * */
    public BluetoothDevice device;

    /**
     * Starts at STATE_DISCONNECTED and changes only when the built-in callback receives
     * onConnectionStateChange.
     */
    int connectState = BluetoothProfile.STATE_DISCONNECTED;

    public ConnectRequest(final BluetoothDevice device) {
        // A copy-on-write list lets callbacks be added or removed while another thread iterates
        // over them.
        this.callbacks = new CopyOnWriteArrayList<>();
        this.device = device;
        // Added before any caller's callback, so it comes first in the list; connectState holds
        // the last newState it received.
        callbacks.add(new ConnectCallback(){
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                connectState = newState;
                BleLogHelper.d(TAG,"connectState change ->"+connectState);
            }
        });
    }

    @Override
    public String toString() {
        return "ConnectRequest{" +
                "callbacks=" + callbacks +
                ", device=" + device +
                '}';
    }
    /**
     * 添加 callback
     * @param callback callback对象 不可为空
     * */
    public void addCallback(ConnectCallback callback){
        // ConnectCallback does not override equals, so this skips only the same instance, not a
        // second callback of the same class.
        if(!callbacks.contains(callback)) callbacks.add(callback);
    }

    /**
     * 移除callback
     * @param callback
     * */
    public void removeCallback(ConnectCallback callback){
        callbacks.remove(callback);
    }

    @Override
    public int hashCode() {
        // Identity-based, like equals below, so two requests for the same device are never equal.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * 查看设备是否已经连接上
     * @return true-已连接 false -没有连接或正在连接中
     *
     * */
    public boolean isConnected(){
        return getConnectState() == BluetoothProfile.STATE_CONNECTED;
    }


    /**
     * 获取连接状态
     * @return 0--没有连接能力, 1--正在连接, 2--已连接, 3--断开连接
     * */
    public int getConnectState(){
        // With the adapter off, 0 is returned whatever state was last recorded; 0 is also the
        // value of STATE_DISCONNECTED.
        if (!EasyBle.isAdapterEnabled()) {
            return 0;
        }
        return connectState;
    }

    /**
     * 给 蓝牙写数据
     * */
    public boolean writeCharacteristic(UUID serviceUuid, UUID charaUuid, byte[] datas, boolean isSign){
           return ConnectUtil.writeCharacteristic(EasyBle.getGatt(this), serviceUuid, charaUuid, datas, isSign);
    }

    /**
     * 开启通知 订阅
     * @param serviceUuid 服务uuid
     * @param characteristicUuid  特征uuid
     * @param descriptorUuid  通知uuid
     * @param enable true-开启通知 false 关闭通知
     * @return 操作结果码
     * **/
    public int enableNotification(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid, boolean enable) {
        return ConnectUtil.setNotification(EasyBle.getGatt(this), serviceUuid, characteristicUuid, descriptorUuid, enable);
    }

}
