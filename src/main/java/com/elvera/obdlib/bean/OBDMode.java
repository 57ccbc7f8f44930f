/*
 * Carries an OBD working-mode setting: a mode number, a message mask and three optional parameter
 * masks, and can be written to and read from a Parcel. Parcel order is obdMode, msgMask, then
 * masks 1 to 3. The Parcel constructor must read them in the same order writeToParcel writes them.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class OBDMode implements Parcelable{
    /**
     * Leaves every mask null and both ints 0 until the setters fill them.
     */
    public OBDMode(){}

    @Override
    public String toString() {
        return "OBDMode{" +
                "obdMode=" + obdMode +
                ", msgMask=" + msgMask +
                ", paramsMask1=" + paramsMask1 +
                ", paramsMask2=" + paramsMask2 +
                ", paramsMask3=" + paramsMask3 +
                '}';
    }

    public int getObdMode() {
        return obdMode;
    }

    public void setObdMode(int obdMode) {
        this.obdMode = obdMode;
    }

    public int getMsgMask() {
        return msgMask;
    }

    public void setMsgMask(int msgMask) {
        this.msgMask = msgMask;
    }

    public Long getParamsMask1() {
        return paramsMask1;
    }

    public void setParamsMask1(Long paramsMask1) {
        this.paramsMask1 = paramsMask1;
    }

    public Long getParamsMask2() {
        return paramsMask2;
    }

    public void setParamsMask2(Long paramsMask2) {
        this.paramsMask2 = paramsMask2;
    }

    public Long getParamsMask3() {
        return paramsMask3;
    }

    public void setParamsMask3(Long paramsMask3) {
        this.paramsMask3 = paramsMask3;
    }
    /**
     * OBD工作模式
     */
    private int obdMode;
    private int msgMask;
    /**
     * 自定义数据项 参数掩码
     */
    private Long paramsMask1;
    /**
     * 自定义数据项 参数掩码
     */
    private Long paramsMask2;
    /**
     * 自定义数据项 参数掩码
     */
    private Long paramsMask3;


    /**
     * Package-private, so only code in this package can build one from a Parcel. readLong always
     * yields a value, so a mask that was null when written comes back as 0L, not null. For
     * example, an unset paramsMask3 reads back as 0.
     */
    OBDMode(Parcel in) {
        obdMode = in.readInt();
        msgMask = in.readInt();
        paramsMask1 = in.readLong();
        paramsMask2 = in.readLong();
        paramsMask3 = in.readLong();
    }

    /**
     * Android looks up this exact public static field to unparcel an OBDMode.
     */
    public static final Creator<OBDMode> CREATOR = new OBDModeCreator();



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(obdMode);
        dest.writeInt(msgMask);
        // writeLong takes a primitive, so each mask is unboxed here, with an unset mask written as 0.
        dest.writeLong(paramsMask1 == null ? 0L : paramsMask1);
        dest.writeLong(paramsMask2 == null ? 0L : paramsMask2);
        dest.writeLong(paramsMask3 == null ? 0L : paramsMask3);
    }
}
