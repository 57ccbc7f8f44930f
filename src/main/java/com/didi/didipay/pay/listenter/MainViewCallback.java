/*
 * Callback contract for the main checkout page: pay, balance and settings taps, coupon selection
 * or change, URL opening and errors, plus onClose inherited from BaseViewCallback.
 */
package com.didi.didipay.pay.listenter;

import com.didi.didipay.pay.model.DidipayCouponInfo;

/**
 * 主页面回调
 */
public interface MainViewCallback extends BaseViewCallback {
    /**
     * 支付按钮点击
     */
    public void onPayClick();

    /**
     * 余额转账详情点击
     */
    public void onBalanceClick();

    /**
     * 设置按钮点击
     */
    public void onSettingsClick();

    /**
     * 优惠券选中
     */
    public void onCouponSelected(DidipayCouponInfo mCurrentCouponInfo);

    /**
     * 参数变化后的优惠券
     */
    public void onCouponChanged(DidipayCouponInfo mCurrentCouponInfo);

    /**
     * Receives the URL to open; how it is opened is left to the implementer.
     */
    public void onOpenUrl(String url);

    public void onError(String errorMsg);
}
