/*
 * Gson-mapped balance-change row with string-coded flags. isDisplayedAndSelected needs both
 * display_type and selected to be "1", so a shown but unselected balance (selected "0") gives
 * false, and so does a greyed "2".
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 余额变动model
 */

public class DidipayChangeInfo implements Serializable {
    @SerializedName("display_type")
    public String display_type;//是否展示0-不展示，1-展示，2-灰显，不可选中编辑
    @SerializedName("selected")
    public String selected;//是否被选中0-未被选中，1-被选中,如果是0，可显示置灰的选择按钮
    @SerializedName("detail_type")
    public String detail_type;//余额的类型（参见detail_type）
    @SerializedName("detail_name")
    public String detail_name; // 余额名称
    @SerializedName("balance_name")
    public String balance_name;

    /**
     * 是否展示
     */
    public boolean isDisplayed() {
        return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(display_type);
    }

    /**
     * 是否选中
     */
    public boolean isSelected() {
        // Uses SelectState; a null selected counts as not selected.
        return DDPayConstant.SelectState.SELECT_STATE_SELECTED.equals(selected);
    }

    /**
     * 是否可见可选中
     */
    public boolean isDisplayedAndSelected() {
        return isDisplayed() && isSelected();
    }
}
