/*
 * Gson-mapped bank card entry with state flags stored as string codes and a lazily parsed discount
 * list. Each flag method calls equals on a constant or a literal, so a null field reads as false.
 * discounts_list arrives as JSON array text, and getDiscountList turns it into DidipayDiscount
 * objects the first time it succeeds, keeping them in discountList.
 */
package com.didi.didipay.pay.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 银行卡信息
 */

public class DidipayCardInfo implements Serializable {
    @SerializedName("card_id")
    public String card_id;//银行卡id
    @SerializedName("dispay_name")
    public String dispay_name;//银行卡显示名称
    @SerializedName("desc")
    public String desc;//desc
    @SerializedName("icon")
    public String icon;//银行卡icon
    @SerializedName("info")
    public String info;
    @SerializedName("display_type")
    public String display_type;//是否展示0-不展示，1-展示，2-灰显，不可选中编辑
    @SerializedName("selected")
    public String selected;//是否被选中
    @SerializedName("need_sign")
    public String need_sign; //是否需要签约，1-需要签约
    @SerializedName("detail_type")
    public String detail_type;//类型参见detail_type枚举定义
    @SerializedName("discounts_list")
    public String discounts_list;//优惠列表
    @SerializedName("special_hint")
    public String special_hint; //营销文案
    @SerializedName("bank_alias")
    public String bank_alias;//银行卡别名
    @SerializedName("bank_name")
    public String bank_name;//银行卡名称，如果有别名，这个名称和别名构成一个选项。无别名时，则是一个并排过去的一行
    @SerializedName("tail_number")
    public String tail_number;//卡号后四位
    @SerializedName("bank_card_type")
    public String bank_card_type;//银行卡类型:1借记卡, 2信用卡, 3其他
    @SerializedName("contract_no")
    public String contract_no;//sign_sn关联， 信用卡需要这个sn
    /**
     * Cache for getDiscountList; null means not parsed yet, an empty source, or a failed parse.
     */
    private List<DidipayDiscount> discountList;

    /**
     * 获取优惠券列表，解析失败时返回 null
     */
    public List<DidipayDiscount> getDiscountList() {
        // While the cache is null, every call parses again, so an empty source or a failed parse
        // is retried each time, whereas a successful result, even an empty list from "[]", is
        // returned from the cache.
        if (discountList == null) {
            if (!TextUtils.isEmpty(discounts_list)) {
                // The list is assigned before parsing and cleared again after a JSON error, so
                // every call returns null in that case.
                discountList = new ArrayList<DidipayDiscount>();
                try {
                    // Example: a two-object array yields two items in array order; text that is
                    // not a JSON array throws JSONException here.
                    JSONArray array = new JSONArray(discounts_list);
                    DidipayDiscount item;
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is written back out as JSON text and handed to Gson, which
                        // maps it by DidipayDiscount's @SerializedName keys.
                        item = new Gson().fromJson(array.get(i).toString(), DidipayDiscount.class);
                        discountList.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This also drops items already added, so a bad element anywhere gives null
                    // rather than a partial list.
                    discountList = null;
                    return null;
                }
            }
        }
        return discountList;
    }

    /**
     * 是否显示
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
     * 是否被选中
     */
    public boolean isSelected() {
        // Uses SelectState, so only "1" is selected; null or "0" is not.
        return DDPayConstant.SelectState.SELECT_STATE_SELECTED.equals(selected);
    }

    /**
     * 是否需要签约
     */
    public boolean isNeedSign() {
        // Compared with a literal: only "1" needs signing, while null or "0" does not.
        return "1".equals(need_sign);
    }

}
