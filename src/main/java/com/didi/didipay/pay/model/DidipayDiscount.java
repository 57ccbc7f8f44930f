/*
 * Gson-mapped coupon or discount entry, with display and selection held as string codes. Each
 * check calls equals on a DDPayConstant value, so null fields read as false. isUsable combines a
 * non-empty unique_id with being shown and selected.
 */
package com.didi.didipay.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 优惠信息
 */

public class DidipayDiscount implements Serializable {
    @SerializedName("unique_id")
    public String unique_id; // 优惠券唯一标识
    @SerializedName("detail_type")
    public String detail_type; // 优惠券类型
    @SerializedName("icon")
    public String icon;
    @SerializedName("info")
    public String info;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("selected")
    public String selected;//是否选中
    @SerializedName("display_type")
    public String display_type;//是否展示0-不展示，1-展示，2-灰显，不可选中编辑
    @SerializedName("couponNo")
    public String couponNo;
    @SerializedName("expired_time")
    public String expired_time;
    /**
     * 不同形态优惠券的权益判断优先级信息
     */
    @SerializedName("identical_rights_info")
    public String identical_rights_info;
    @SerializedName("available_category")
    public String available_category;//优惠券卡类型

    /**
     * 判断优惠券是否可用：有唯一标识、展示且选中
     */
    public boolean isUsable() {
        // Example: unique_id "c1" with display_type "1" and selected "1" gives true; a greyed
        // display_type "2" or an empty unique_id gives false.
        return !TextUtils.isEmpty(unique_id) && isDisplayed() && isSelected();
    }

    /**
     * 是否展示
     */
    public boolean isDisplayed() {
        return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(display_type);
    }

    /**
     * 是否不显示
     */
    public boolean isHidden() {
        return DDPayConstant.DisplayType.DISPLAY_TYPE_HIDDEN.equals(display_type);
    }

    /**
     * 是否选中
     */
    public boolean isSelected() {
        // Uses the display constant whose value is "1"; null counts as not selected.
        return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(selected);
    }
}
