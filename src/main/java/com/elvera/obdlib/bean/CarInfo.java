/*
 * Holds one vehicle snapshot (time stamp, protocol type, voltage, content text, VIN, fault-code
 * count and fault codes) and moves it across Android Parcels. writeToParcel and the Parcel
 * constructor are a matched pair. The seven values are written and read in one fixed order, so a
 * field added to one must be added at the same position in the other.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class CarInfo implements Parcelable{
    private String timeStamp;
    private int protocolType;
    /**
     * Kept as a plain int, so an unset voltage reads as 0.
     */
    private int voltage ;
    private String carInfoContent;
    private String vin;
    private String errCodeCount;
    private String errCode;
    public CarInfo() {
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public String getCarInfoContent() {
        return carInfoContent;
    }

    public void setCarInfoContent(String carInfoContent) {
        this.carInfoContent = carInfoContent;
    }

    /**
     * Rebuilds an instance by reading back in the order writeToParcel wrote: a String, two ints,
     * then four Strings. One read out of order would shift every later value into the wrong field.
     */
    protected CarInfo(Parcel in) {
        timeStamp = in.readString();
        protocolType = in.readInt();
        voltage = in.readInt();
        carInfoContent = in.readString();
        vin = in.readString();
        errCodeCount = in.readString();
        errCode = in.readString();
    }

    /**
     * Android finds the creator through this exact public static field name when it unparcels a
     * CarInfo.
     */
    public static final Creator<CarInfo> CREATOR = new CarInfoCreator();

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getErrCodeCount() {
        return errCodeCount;
    }

    public void setErrCodeCount(String errCodeCount) {
        this.errCodeCount = errCodeCount;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString() {
        return "CarInfo{" +
                "timeStamp=" + timeStamp +
                ", protocolType=" + protocolType +
                ", voltage=" + voltage +
                ", carInfoContent='" + carInfoContent + '\'' +
                ", vin='" + vin + '\'' +
                ", errCodeCount='" + errCodeCount + '\'' +
                ", errCode='" + errCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeStamp);
        dest.writeInt(protocolType);
        dest.writeInt(voltage);
        dest.writeString(carInfoContent);
        dest.writeString(vin);
        dest.writeString(errCodeCount);
        dest.writeString(errCode);
    }
}
