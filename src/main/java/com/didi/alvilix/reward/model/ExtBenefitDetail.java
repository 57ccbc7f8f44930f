/*
 * Describes one extra benefit attached to a card: free text plus an int type code whose known
 * values are listed in ExtBenefitType.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ExtBenefitDetail {

    /**
     * 额外权益描述
     */
    private String extBenefitDesc;

    /**
     * 额外权益类型
     */
    private int extBenefitType;

    public String getExtBenefitDesc() {
        return extBenefitDesc;
    }

    /**
     * The type is a bare int, so codes outside ExtBenefitType, or 0 when unset, pass through
     * unchecked.
     */
    public int getExtBenefitType() {
        return extBenefitType;
    }

    public void setExtBenefitDesc(String extBenefitDesc) {
        this.extBenefitDesc = extBenefitDesc;
    }

    public void setExtBenefitType(int extBenefitType) {
        this.extBenefitType = extBenefitType;
    }
}
