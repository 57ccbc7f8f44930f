package com.didi.sdk.data;

import android.content.Context;

/**
 * 定位数据接口2
 */
public interface LocationDataGenerator2 {

   
    /**
     * 获取经度
     */
    public double getLng(Context context);

    /**
     * 获取纬度
     */
    public double getLat(Context context);

    /**
     * 获取定位时间
     */
    public long getTime(Context context);

    /**
     * 获取定位精度
     */
    public float getAccuracy(Context context);

    /**
     * 获取速度
     */
    public float getSpeed(Context context);

    /**
     * 获取角度
     */
    public float getBearing(Context context);

}
