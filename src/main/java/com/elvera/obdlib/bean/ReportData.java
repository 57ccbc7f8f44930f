/*
 * Holds one reported telemetry message: a Long id plus 24 String readings covering time stamp,
 * message type, speed, battery voltage, engine, intake, oil, fuel, mileage, steering and brake
 * values. Every reading is kept as text, and nothing in the class parses, checks or converts it,
 * so a value's format is whatever the producer set. The full constructor, the Parcel constructor
 * and writeToParcel all use one fixed order, id first and brakeStrength last, which differs from
 * the order the fields are declared in. Keeping these three in step is what keeps parceling
 * correct.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class ReportData implements Parcelable{
    /**
     * Leaves id and every reading null until they are set.
     */
    public ReportData() {
    }
    /**
     * Takes all 25 values by position, in the same order as the parcel layout. Because 24
     * parameters share the String type, passing two of them in the wrong order still compiles and
     * silently stores, say, a coolant temperature in inAirTemp. Check argument order against this
     * signature when calling it.
     */
    public ReportData(Long id, String timeStamp, String msgType, String speed, String batteryVoltage, String engineSpeed, String coolantTemp, String inAirTemp, String inFlow, String inPressure, String throttlePosition, String cylinderIgnitionAdvanceAngle, String engineLoadValue, String oilTemp, String engineRunTime, String engineFuelRate, String oilPressure, String instantaneousFuelCons, String engineStartToNowFuelCons, String remainingOil, String totalMileage, String thisMileage, String steeringAngle, String brakePosition, String brakeStrength) {
        // Assigns fields one to one with no validation; null is accepted for any value, including
        // id.
        this.id = id;
        this.timeStamp = timeStamp;
        this.msgType = msgType;
        this.speed = speed;
        this.batteryVoltage = batteryVoltage;
        this.engineSpeed = engineSpeed;
        this.coolantTemp = coolantTemp;
        this.inAirTemp = inAirTemp;
        this.inFlow = inFlow;
        this.inPressure = inPressure;
        this.throttlePosition = throttlePosition;
        this.cylinderIgnitionAdvanceAngle = cylinderIgnitionAdvanceAngle;
        this.engineLoadValue = engineLoadValue;
        this.oilTemp = oilTemp;
        this.engineRunTime = engineRunTime;
        this.engineFuelRate = engineFuelRate;
        this.oilPressure = oilPressure;
        this.instantaneousFuelCons = instantaneousFuelCons;
        this.engineStartToNowFuelCons = engineStartToNowFuelCons;
        this.remainingOil = remainingOil;
        this.totalMileage = totalMileage;
        this.thisMileage = thisMileage;
        this.steeringAngle = steeringAngle;
        this.brakePosition = brakePosition;
        this.brakeStrength = brakeStrength;
    }

    public String getBrakeStrength() {
        return brakeStrength;
    }

    public void setBrakeStrength(String brakeStrength) {
        this.brakeStrength = brakeStrength;
    }

    //消息时间
    private String timeStamp;
    //消息ID
    private String msgType;
    //速度
    private String speed;
    //电瓶电压
    private String batteryVoltage;
    //车辆发动机转速
    private String engineSpeed;
    //冷却液温度
    private String coolantTemp;
    //进气温度
    private String inAirTemp;
    //进气流量
    private String inFlow;
    //进气压力
    private String inPressure;
    //节气门位置
    private String throttlePosition;
    //气缸点火提前角
    private String cylinderIgnitionAdvanceAngle;
    //发动机负载值
    private String engineLoadValue;
    //油温
    private String oilTemp;
    //发动机运行时间
    private String engineRunTime;
    //发动机燃料速率
    private String engineFuelRate;
    //机油压力
    private String oilPressure;
    //瞬时油耗
    private String instantaneousFuelCons;
    //引擎启动到现在的油耗
    private String engineStartToNowFuelCons;
    //剩余油量
    private String remainingOil;
    //总里程
    private String totalMileage;
    //本次里程
    private String thisMileage;
    //方向盘角度
    private String steeringAngle;
    //刹车位置
    private String brakePosition;
    //刹车的力度
    private String brakeStrength;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getEngineSpeed() {
        return engineSpeed;
    }

    public void setEngineSpeed(String engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public String getCoolantTemp() {
        return coolantTemp;
    }

    public void setCoolantTemp(String coolantTemp) {
        this.coolantTemp = coolantTemp;
    }

    public String getInAirTemp() {
        return inAirTemp;
    }

    public void setInAirTemp(String inAirTemp) {
        this.inAirTemp = inAirTemp;
    }

    public String getInFlow() {
        return inFlow;
    }

    public void setInFlow(String inFlow) {
        this.inFlow = inFlow;
    }

    public String getInPressure() {
        return inPressure;
    }

    public void setInPressure(String inPressure) {
        this.inPressure = inPressure;
    }

    public String getThrottlePosition() {
        return throttlePosition;
    }

    public void setThrottlePosition(String throttlePosition) {
        this.throttlePosition = throttlePosition;
    }

    public String getCylinderIgnitionAdvanceAngle() {
        return cylinderIgnitionAdvanceAngle;
    }

    public void setCylinderIgnitionAdvanceAngle(String cylinderIgnitionAdvanceAngle) {
        this.cylinderIgnitionAdvanceAngle = cylinderIgnitionAdvanceAngle;
    }

    public String getEngineLoadValue() {
        return engineLoadValue;
    }

    public void setEngineLoadValue(String engineLoadValue) {
        this.engineLoadValue = engineLoadValue;
    }

    public String getOilTemp() {
        return oilTemp;
    }

    public void setOilTemp(String oilTemp) {
        this.oilTemp = oilTemp;
    }

    public String getEngineRunTime() {
        return engineRunTime;
    }

    public void setEngineRunTime(String engineRunTime) {
        this.engineRunTime = engineRunTime;
    }

    public String getEngineFuelRate() {
        return engineFuelRate;
    }

    public void setEngineFuelRate(String engineFuelRate) {
        this.engineFuelRate = engineFuelRate;
    }

    public String getOilPressure() {
        return oilPressure;
    }

    public void setOilPressure(String oilPressure) {
        this.oilPressure = oilPressure;
    }

    public String getInstantaneousFuelCons() {
        return instantaneousFuelCons;
    }

    public void setInstantaneousFuelCons(String instantaneousFuelCons) {
        this.instantaneousFuelCons = instantaneousFuelCons;
    }

    public String getEngineStartToNowFuelCons() {
        return engineStartToNowFuelCons;
    }

    public void setEngineStartToNowFuelCons(String engineStartToNowFuelCons) {
        this.engineStartToNowFuelCons = engineStartToNowFuelCons;
    }

    public String getRemainingOil() {
        return remainingOil;
    }

    public void setRemainingOil(String remainingOil) {
        this.remainingOil = remainingOil;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getThisMileage() {
        return thisMileage;
    }

    public void setThisMileage(String thisMileage) {
        this.thisMileage = thisMileage;
    }

    public String getSteeringAngle() {
        return steeringAngle;
    }

    public void setSteeringAngle(String steeringAngle) {
        this.steeringAngle = steeringAngle;
    }

    public String getBrakePosition() {
        return brakePosition;
    }

    public void setBrakePosition(String brakePosition) {
        this.brakePosition = brakePosition;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }


    /**
     * Package-private parcel constructor that mirrors writeToParcel: one long for id, then 24
     * Strings from timeStamp through brakeStrength. Because id is read with readLong, an
     * unparceled ReportData never has a null id; an object written with a null id comes back with
     * id 0. Reading even one field out of order would shift every later value into the wrong
     * field.
     */
    ReportData(Parcel in) {
        id = in.readLong();
        timeStamp = in.readString();
        msgType = in.readString();
        speed = in.readString();
        batteryVoltage = in.readString();
        engineSpeed = in.readString();
        coolantTemp = in.readString();
        inAirTemp = in.readString();
        inFlow = in.readString();
        inPressure = in.readString();
        throttlePosition = in.readString();
        cylinderIgnitionAdvanceAngle = in.readString();
        engineLoadValue = in.readString();
        oilTemp = in.readString();
        engineRunTime = in.readString();
        engineFuelRate = in.readString();
        oilPressure = in.readString();
        instantaneousFuelCons = in.readString();
        engineStartToNowFuelCons = in.readString();
        remainingOil = in.readString();
        totalMileage = in.readString();
        thisMileage = in.readString();
        steeringAngle = in.readString();
        brakePosition = in.readString();
        brakeStrength = in.readString();
    }

    /**
     * Android finds the creator through this exact public static field name when it unparcels a
     * ReportData.
     */
    public static final Creator<ReportData> CREATOR = new ReportDataCreator();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Boxed, so null can mean no id yet. That distinction does not survive a parcel round trip,
     * where null becomes 0, so code that tests for null after unparceling will not see it.
     */
    private Long id;

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so id is unboxed here, with an unset id written as 0.
        dest.writeLong(id == null ? 0L : id);
        // The Strings follow in constructor order. writeString accepts null and readString returns
        // it, so unset readings round-trip as null, unlike id.
        dest.writeString(timeStamp);
        dest.writeString(msgType);
        dest.writeString(speed);
        dest.writeString(batteryVoltage);
        dest.writeString(engineSpeed);
        dest.writeString(coolantTemp);
        dest.writeString(inAirTemp);
        dest.writeString(inFlow);
        dest.writeString(inPressure);
        dest.writeString(throttlePosition);
        dest.writeString(cylinderIgnitionAdvanceAngle);
        dest.writeString(engineLoadValue);
        dest.writeString(oilTemp);
        dest.writeString(engineRunTime);
        dest.writeString(engineFuelRate);
        dest.writeString(oilPressure);
        dest.writeString(instantaneousFuelCons);
        dest.writeString(engineStartToNowFuelCons);
        dest.writeString(remainingOil);
        dest.writeString(totalMileage);
        dest.writeString(thisMileage);
        dest.writeString(steeringAngle);
        dest.writeString(brakePosition);
        dest.writeString(brakeStrength);
    }
}
