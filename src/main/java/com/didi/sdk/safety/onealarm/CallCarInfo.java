/*
 * Gson-mapped call-car state, with checks the alarm page can ask. Each flag is an int where only
 * the listed value counts: isDaiJiaoAvaliable needs isCallCar 1 and isPassenger 0, so isCallCar 1
 * with isPassenger 1 gives false. The two text checks treat null and empty alike.
 */
package com.didi.sdk.safety.onealarm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallCarInfo implements Serializable {

    //是否已叫车 0未叫车 1已叫车
    @SerializedName("isCallCar")
    public int isCallCar;
    //是否乘客 0不是 1是
    @SerializedName("isPassenger")
    public int isPassenger;
    //push消息内容
    @SerializedName("callCarPush")
    public String callCarPush;
    //乘客手机号
    @SerializedName("passengerPhone")
    public String passengerPhone;

    public boolean isDaiJiaoAvaliable(){
        return isCallCar == 1 && isPassenger == 0;
    }

    public boolean isPassengerPhoneAvalibale(){
        return !TextUtils.isEmpty(passengerPhone);
    }

    public boolean isCallCarPushAvaliable(){
        return !TextUtils.isEmpty(callCarPush);
    }

    public boolean isPassenger(){
        return isPassenger == 1;
    }

}
