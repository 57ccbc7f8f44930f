/*
 * Plain holder for lane name, type, icon URL, position and arrow bitmap; position and bitmap start
 * null.
 */
package com.didi.common.navigation.data;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

public class LaneInfo {

    public String laneName; // 路名
    public int laneType; // 车道类型
    public String iconUrl; // 车道图标地址
    public LatLng position = null; // 车道位置
    public Bitmap arrowBitmap = null;// 车道箭头

}
