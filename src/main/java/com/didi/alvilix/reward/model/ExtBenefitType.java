/*
 * Int codes for the kinds of extra benefit a card can carry, read from the type field of
 * ExtBenefitDetail.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 卡券增值权益类型
 */
@KeepClassMember
public class ExtBenefitType {
    /**
     * 贡献分
     */
    public static final int CONTRIBUTE_SCORE = 1;

    /**
     * 尊享会员
     */
    public static final int BENEFIT_VIP_PACKAGE = 2;

    /**
     * 能力值
     */
    public static final int ENERGY_EXT_BENEFIT_VALUE = 3;

    /**
     * The private constructor prevents instantiation.
     */
    private ExtBenefitType() {
    }
}
