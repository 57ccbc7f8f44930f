/*
 * Gson-mapped balance row whose state flags are string codes. It maps both desplay_type and
 * display_type from separate JSON keys, but isDisplay and isHidden read only desplay_type.
 */
package com.didi.didipay.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DidipayBalance implements Serializable {
    @SerializedName("desc")
    public String desc;
    @SerializedName("selected")
    public String selected;//是否被选中
    @SerializedName("desplay_type")
    public String desplay_type; //是否展示 0-不展示；1-展示；2-灰显，不可编辑
    @SerializedName("detail_type")
    public String detail_type;
    @SerializedName("icon")
    public String icon;
    @SerializedName("info")
    public String info;
    @SerializedName("currency")
    public String currency;
    @SerializedName("account_id")
    public String account_id;
    @SerializedName("balance_name")
    public String balance_name;
    @SerializedName("balance")
    public String balance;
    @SerializedName("display_type")
    public String display_type;//是否展示0-不展示，1-展示，2-灰显，不可选中编辑

    /**
     * A null or empty desplay_type gives false; otherwise only "1" counts, so a greyed "2" is not
     * displayed.
     */
    public boolean isDisplay() {
        if (!TextUtils.isEmpty(desplay_type)) {
            return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(desplay_type);
        }
        return false;
    }

    /**
     * 是否不显示
     */
    public boolean isHidden() {
        // Only "0" is hidden, so a null or empty value is neither displayed nor hidden.
        if (!TextUtils.isEmpty(desplay_type)) {
            return DDPayConstant.DisplayType.DISPLAY_TYPE_HIDDEN.equals(desplay_type);
        }
        return false;
    }

    /**
     * A selected value of "1" counts as selected, tested with the display constant that has that
     * value; null or empty gives false.
     */
    public boolean isSelected() {
        if (!TextUtils.isEmpty(selected)) {
            return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(selected);
        }
        return false;
    }
}
