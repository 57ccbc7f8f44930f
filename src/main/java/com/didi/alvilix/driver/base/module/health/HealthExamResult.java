/*
 * Public-field data holder for one health check. Int fields are 1/0 flags, boxed Integer fields
 * use null for a value that was not filled, and double fields hold amounts. toString joins every
 * field into a single line.
 */
package com.didi.alvilix.driver.base.module.health;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 体检的结果内容
 */
@KeepClassMember
public class HealthExamResult {

    @NonNull
    @Override
    public String toString() {
        // String concatenation prints unset Integer fields as null; after invokeExam, for example,
        // the output contains lowBattery=null.
        return "HealthExamResult{" +
                "networkConnected=" + networkConnected +
                ", locationEnabled=" + locationEnabled +
                ", accTransducerExists=" + accTransducerExists +
                ", gyroscopeExists=" + gyroscopeExists +
                ", magnetometerExists=" + magnetometerExists +
                ", freeStorage=" + freeStorage +
                ", lowBattery=" + lowBattery +
                ", gpsEnabled=" + gpsEnabled +
                ", allowScanWifi=" + allowScanWifi +
                ", offlineMapStatus=" + offlineMapStatus +
                ", audioOutputVolume=" + audioOutputVolume +
                ", netState=" + netState +
                ", spaceAvailable=" + spaceAvailable +
                ", spaceTotal=" + spaceTotal +
                ", memoryAvailable=" + memoryAvailable +
                ", memoryFootprint=" + memoryFootprint +
                ", memoryTotal=" + memoryTotal +
                ", spaceNormal=" + spaceNormal +
                ", memoryNormal=" + memoryNormal +
                '}';
    }

    /**
     * HealthExamManager writes 1 for yes and 0 for no into these int flags.
     */
    public int networkConnected; // 是否连接上网络
    public int locationEnabled; // 是否有有效定位
    public int accTransducerExists; // 加速传感器是否存在
    public int gyroscopeExists; // 陀螺仪是否存在
    public int magnetometerExists; // 磁力计是否存在
    /**
     * The only storage amount HealthExamManager fills, taken from FileUtil.getFreeStorage();
     * spaceAvailable and spaceTotal keep their 0.0 default there.
     */
    public double freeStorage;
    public Integer lowBattery; // 省电模式(may be null)
    public int gpsEnabled; // GPS开关状态
    public Integer audioOutputVolume; // 音量大小(may be null)
    public Integer allowScanWifi; // 允许wifi扫描(may be null)
    public Integer offlineMapStatus; // 离线地图状态(may be null)
    public Integer netState; // 网络状态(may be null)
    public double spaceAvailable; // 可用存储空间
    public double spaceTotal; // 总存储空间
    public double memoryAvailable; // 可用内存
    public double memoryFootprint; // App占用的内存
    public double memoryTotal; // 内存总大小
    /**
     * Like the other int flags, these default to 0 when unassigned, so an unset flag cannot be
     * told apart from a no.
     */
    public int spaceNormal; // 磁盘空间是否正常
    public int memoryNormal; // 内存是否正常
}
