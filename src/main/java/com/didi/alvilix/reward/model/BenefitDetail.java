/*
 * A mutable data bean that carries the benefit figures of one marketing card, reached through the
 * benefitDetail field of MarketingInfo. Nothing is validated, so face value, use count and price
 * keep whatever ints were set (zero by default), and the extra-benefit list may be null.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.List;

/**
 * 权益信息
 */
@KeepClassMember
public class BenefitDetail {
    /**
     * 卡券面额
     */
    private int discountAmount;

    /**
     * 卡券次数
     */
    private int discountNum;

    /**
     * 额外权益详情
     */
    private List<ExtBenefitDetail> extBenefitDetail;

    /**
     * 售价
     */
    private int sellPrice;

    public int getDiscountAmount() {
        return discountAmount;
    }

    public int getDiscountNum() {
        return discountNum;
    }

    /**
     * Returns the stored list reference itself, so callers see the same list; the result is null
     * when the list was never set.
     */
    public List<ExtBenefitDetail> getExtBenefitDetail() {
        return extBenefitDetail;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountNum(int discountNum) {
        this.discountNum = discountNum;
    }

    public void setExtBenefitDetail(List<ExtBenefitDetail> extBenefitDetail) {
        this.extBenefitDetail = extBenefitDetail;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }
}
