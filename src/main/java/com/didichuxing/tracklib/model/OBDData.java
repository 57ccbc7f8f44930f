/*
 * Holds one OBD reading as an immutable sample. The constructor copies each reading out of a
 * ReportData through the DefaultOptionItems converters, and the object's creation time is its
 * timestamp. That timestamp backs the TimeInterface expiry check through Utils.isTimeExpired, so
 * callers can tell old samples from fresh ones. No field has a setter, so a sample never changes
 * after construction.
 */
package com.didichuxing.tracklib.model;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.util.Utils;
import com.elvera.obdlib.bean.ReportData;
import com.elvera.obdlib.protocol.DefaultOptionItems;

@Keep
public class OBDData implements TimeInterface {
    /**
     * Set when the object is built, not taken from the report, so it marks when the sample was
     * created rather than when the device measured it.
     */
    private long t = System.currentTimeMillis();
    private float speed; //车速
    private int engineRunTime; //发送电机运行时间
    private float engineRPM; //发动机转速
    private float intakeFlowRate;   //空气流量
    private float throttlePercent;  //节气门开度
    private float insFuelConsumption;   //发动机瞬时油耗
    private long drivingMeters; //此次里程
    private float steeringAngle;    //方向盘转角
    private int brakePosition;  //刹车踏板位置
    private float brakeStrength;    //刹车压力
    private float tillNowFuelConsumption;   //本次启动以来的发动机油耗

    /**
     * Leaves every reading at zero but still stamps t with the current time.
     */
    public OBDData() {}

    public OBDData(ReportData reportData) {
        // A null report yields the same all-zero sample as the no-arg constructor.
        if (reportData != null) {
            speed = DefaultOptionItems.toFloat(reportData.getSpeed());
            engineRunTime = DefaultOptionItems.toInt(reportData.getEngineRunTime());
            engineRPM = DefaultOptionItems.toFloat(reportData.getEngineSpeed());
            intakeFlowRate = DefaultOptionItems.toFloat(reportData.getInFlow());
            throttlePercent = DefaultOptionItems.toFloat(reportData.getThrottlePosition());
            insFuelConsumption = DefaultOptionItems.toFloat(reportData.getInstantaneousFuelCons());
            drivingMeters = DefaultOptionItems.toLong(reportData.getThisMileage());
            steeringAngle = DefaultOptionItems.toFloat(reportData.getSteeringAngle());
            brakePosition = DefaultOptionItems.toInt(reportData.getBrakePosition());
            brakeStrength = DefaultOptionItems.toFloat(reportData.getBrakeStrength());
            tillNowFuelConsumption = DefaultOptionItems.toFloat(reportData.getEngineStartToNowFuelCons());
        }

    }

    @Override
    public long getTimeStamp() {
        return t;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Divides by 3.6 to turn km/h into m/s; for example, 72 km/h gives 20 m/s.
     */
    public float getMSSpeed() {
        return speed / 3.6f; //转m/s
    }

    public int getEngineRunTime() {
        return engineRunTime;
    }

    public float getEngineRPM() {
        return engineRPM;
    }

    public float getIntakeFlowRate() {
        return intakeFlowRate;
    }

    public float getThrottlePercent() {
        return throttlePercent;
    }

    public float getInsFuelConsumption() {
        return insFuelConsumption;
    }

    public long getDrivingMeters() {
        return drivingMeters;
    }

    public float getSteeringAngle() {
        return steeringAngle;
    }

    public int getBrakePosition() {
        return brakePosition;
    }

    public float getBrakeStrength() {
        return brakeStrength;
    }

    public float getTillNowFuelConsumption() {
        return tillNowFuelConsumption;
    }


    @Override
    public String toString() {
        // Prefixes the formatted timestamp and ends with a newline, so several samples concatenate
        // one per line.
        return DefaultOptionItems.toTimeString(t) + " " +
        "speed: " + speed + " " +
        "engineRunTime: " + engineRunTime + " " +
        "engineRPM: " + engineRPM + " " +
        "intakeFlowRate: " + intakeFlowRate + " " +
        "insFuelConsumption: " + insFuelConsumption + " " +
        "drivingMeters: " + drivingMeters + " " +
        "steeringAngle: " + steeringAngle + " " +
        "brakePosition: " + brakePosition + " " +
        "brakeStrength: " + brakeStrength + " " +
        "tillNowFuelConsumption: " + tillNowFuelConsumption + "\n";
    }

    @Override
    public boolean isExpire(long expireThreshold) {
        // Expiry is measured from the construction time t against the caller's threshold.
        return Utils.isTimeExpired(t, expireThreshold);
    }
}
