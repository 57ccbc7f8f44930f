package com.didi.didipay.pay.listenter;

import com.didi.didipay.pay.model.DidipayDiscount;

/**
 * 优惠券页面回调
 */
public interface CouponViewCallback extends BaseViewCallback {
    /**
     * 优惠券被选中了
     */
    public void onCouponSelected(DidipayDiscount coupon);

    /**
     * 优惠券规则点击
     */
    public void onCouponRulesClick();

    /**
     * 修改优惠券座标位置
     */
    public void onCouponPosition(int position);
}
