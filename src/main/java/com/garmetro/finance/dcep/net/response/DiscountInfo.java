/*
 * One discount offered with a wallet: its product and rights ids, amount, display texts,
 * providers, deduction limits, validity times, availability and default flag. Fields are public
 * and also have plain getters and setters with no checks, so both paths change the same state.
 * defaultSelected has no accessor and is read directly. The class is Serializable and kept by
 * @Keep, so its field names survive shrinking.
 */
package com.garmetro.finance.dcep.net.response;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠信息
 */
@Keep
public class DiscountInfo implements Serializable {
    public int detailType;

    /**
     * 优惠ID
     */
    public String discountProductId;

    /**
     * 优惠权益ID
     */
    public String discountRightsId;

    /**
     * The amount is kept as a String, so it must be parsed before any arithmetic; no format is
     * enforced here.
     */
    public String discountAmount;

    public String cashierDisplayText;

    public String commonCashierDisplayText;

    /**
     * Both lists are stored and returned by reference through their accessors, so changes made to
     * a list returned by a getter affect this object.
     */
    public List<String> providerList;

    public List<String> identicalRights;

    /**
     * The deduction limits are longs, unlike the String amount, and default to 0 when absent; this
     * class does not compare the two limits.
     */
    public long deductUpperLimit;
    public long deductLowerLimit;
    /**
     * Validity times are raw strings, and expireTimeText is a separate field, so changing one does
     * not update the other.
     */
    public String effectiveTime;
    public String expireTime;
    // 活动id
    public String discountActivityId;
    public String assetProductType;
    public int count;
    public String discountBankCode;
    public String rightsName;
    public String discountTitle;

    public String expireTimeText;
    /**
     * msgUnavailable is plain text with no link to isAvailable; setting the flag neither fills nor
     * clears the message.
     */
    public String msgUnavailable;
    // 是否可用
    public boolean isAvailable;

    // 是否默认选中
    public int defaultSelected;


    public String getAssetProductType() {
        return assetProductType;
    }

    public String getCashierDisplayText() {
        return cashierDisplayText;
    }

    public String getCommonCashierDisplayText() {
        return commonCashierDisplayText;
    }

    public int getCount() {
        return count;
    }

    public long getDeductLowerLimit() {
        return deductLowerLimit;
    }

    public long getDeductUpperLimit() {
        return deductUpperLimit;
    }

    public int getDetailType() {
        return detailType;
    }

    public String getDiscountActivityId() {
        return discountActivityId;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountBankCode() {
        return discountBankCode;
    }

    /**
     * The product and rights ids are what the presenter forwards when this discount is used. From
     * a wallet's list, the first discount with defaultSelected == 1 is the one picked.
     */
    public String getDiscountProductId() {
        return discountProductId;
    }

    public String getDiscountRightsId() {
        return discountRightsId;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getExpireTimeText() {
        return expireTimeText;
    }

    public List<String> getIdenticalRights() {
        return identicalRights;
    }

    public String getMsgUnavailable() {
        return msgUnavailable;
    }

    public List<String> getProviderList() {
        return providerList;
    }

    public String getRightsName() {
        return rightsName;
    }

    /**
     * The field is named isAvailable, so field-based mappers use the key isAvailable, while
     * JavaBean tools see a property named available through isAvailable() and setAvailable().
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAssetProductType(String assetProductType) {
        this.assetProductType = assetProductType;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setCashierDisplayText(String cashierDisplayText) {
        this.cashierDisplayText = cashierDisplayText;
    }

    public void setCommonCashierDisplayText(String commonCashierDisplayText) {
        this.commonCashierDisplayText = commonCashierDisplayText;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeductLowerLimit(long deductLowerLimit) {
        this.deductLowerLimit = deductLowerLimit;
    }

    public void setDeductUpperLimit(long deductUpperLimit) {
        this.deductUpperLimit = deductUpperLimit;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setDiscountActivityId(String discountActivityId) {
        this.discountActivityId = discountActivityId;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountBankCode(String discountBankCode) {
        this.discountBankCode = discountBankCode;
    }

    public void setDiscountProductId(String discountProductId) {
        this.discountProductId = discountProductId;
    }

    public void setDiscountRightsId(String discountRightsId) {
        this.discountRightsId = discountRightsId;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpireTimeText(String expireTimeText) {
        this.expireTimeText = expireTimeText;
    }

    public void setIdenticalRights(List<String> identicalRights) {
        this.identicalRights = identicalRights;
    }

    public void setMsgUnavailable(String msgUnavailable) {
        this.msgUnavailable = msgUnavailable;
    }

    public void setProviderList(List<String> providerList) {
        this.providerList = providerList;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }
}
