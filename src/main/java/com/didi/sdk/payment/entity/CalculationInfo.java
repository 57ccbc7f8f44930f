/*
 * Holds one payment calculation as public amount fields plus coupon, balance and channel
 * selections, compares two instances field by field, and renders itself as Gson JSON or as a
 * readable string. Amounts are longs, and the two selection flags are ints where 0 means off and 1
 * means on. equals and hashCode read the same set of fields, so instances behave consistently in
 * sets and as map keys, while toString also prints balanceAmount.
 */
package com.didi.sdk.payment.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 支付信息实体类
 */
@Deprecated
public class CalculationInfo implements Serializable {
    public long price;  //订单总金额

    public String couponId;
    public long couponBatchId;
    public long couponAmount; //代金券金额
    /**
     * Kept as an int rather than a boolean; setIsCouponChecked is the boolean entry point and
     * stores only 0 or 1.
     */
    public int isCouponChecked; //是否使用代金券: 0 不用，1 使用
    public long totalAmount; //应付金额

    //余额支付相关
    public long balanceAmount; //使用余额支付的金额
    public int isBalanceChecked; //是否使用余额: 0 不用，1 使用

    //第三方支付相关
    public int payChannelId;
    public String payChannelName;


    public void setIsCouponChecked(boolean flag) {
        this.isCouponChecked = flag ? 1 : 0;
    }

    /**
     * Names which payment part a selection refers to: coupon, balance or third-party channel.
     */
    public enum CalculationType {
        DISCOUNT, //优惠券已选中
        BALANCE, //余额已选中
        CHANNEL //支付渠道已选中
        ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CalculationInfo that = (CalculationInfo) o;
        if (price != that.price)
            return false;
        if (couponBatchId != that.couponBatchId)
            return false;
        if (couponAmount != that.couponAmount)
            return false;
        if (isCouponChecked != that.isCouponChecked)
            return false;
        if (totalAmount != that.totalAmount)
            return false;
        if (isBalanceChecked != that.isBalanceChecked)
            return false;
        if (payChannelId != that.payChannelId)
            return false;
        // Null-tolerant comparison: two null couponIds are equal, while a null and a non-null one
        // are not.
        if (couponId != null ? !couponId.equals(that.couponId) : that.couponId != null)
            return false;
        return payChannelName != null ? payChannelName.equals(that.payChannelName) : that.payChannelName == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high 32 bits into its low ones; for price =
        // 2^32 that gives 0x1_0000_0001, which casts to 1.
        int result = (int) (price ^ (price >>> 32));
        // Null strings contribute 0, and the multiply-by-31 chain makes the order of fields
        // matter.
        result = 31 * result + (couponId != null ? couponId.hashCode() : 0);
        result = 31 * result + (int) (couponBatchId ^ (couponBatchId >>> 32));
        result = 31 * result + (int) (couponAmount ^ (couponAmount >>> 32));
        result = 31 * result + isCouponChecked;
        result = 31 * result + (int) (totalAmount ^ (totalAmount >>> 32));
        result = 31 * result + isBalanceChecked;
        result = 31 * result + payChannelId;
        result = 31 * result + (payChannelName != null ? payChannelName.hashCode() : 0);
        return result;
    }

    public String toJson() {
        // Gson serialises the non-static fields under their own names, so renaming a field changes
        // its JSON key.
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "CalculationInfo{" +
                "price=" + price +
                ", couponId='" + couponId + '\'' +
                ", couponBatchId=" + couponBatchId +
                ", couponAmount=" + couponAmount +
                ", isCouponChecked=" + isCouponChecked +
                ", totalAmount=" + totalAmount +
                ", balanceAmount=" + balanceAmount +
                ", isBalanceChecked=" + isBalanceChecked +
                ", payChannelId=" + payChannelId +
                ", payChannelName='" + payChannelName + '\'' +
                '}';
    }
}
