/*
 * Presenter for the coupon picker: it builds the coupon view, fills it with the coupon info passed
 * in, and relays the view's callbacks. Scrolling to a position asks the HTTP manager for more
 * coupons for orderId, and appendDiscounts merges a further page into the held info and redraws
 * the view. Choosing a coupon or closing reports back through callbackResult. initView must run
 * before setParams, and setParams before appendDiscounts, because each uses what the earlier one
 * set.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.listenter.CouponViewCallback;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.view.DidipayCouponView;
import com.didi.didipay.pay.view.ICouponView;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;

/**
 * 优惠券界面
 */
public class CouponPresenter extends IPresenter<ICouponView> implements CouponViewCallback {

    public static final int RESULT_CLOSE = 0x3001;
    public static final int RESULT_COUPON_SELECTED = 0x3002;
    public static final String KEY_COUPON_SELECTED = "key_coupon_selected";

    public ICouponView couponView;
    public DidipayCouponInfo couponInfo;
    public Activity activity;

    /* 请求码 */
    public final int requestCode = 0x2001;

    public String orderId;


    public CouponPresenter(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void initView() {
        if (getContext() != null) {
            activity = (Activity) getContext();
            couponView = new DidipayCouponView(getContext());
        }
        couponView.setCouponCallback(this);
        setView(couponView);
    }

    @Override
    public void setParams(Object params) {
        // The cast requires params to be a DidipayCouponInfo, and this object is the one that
        // appendDiscounts later grows.
        couponInfo = (DidipayCouponInfo) params;
        couponView.setCouponInfo(couponInfo);
    }

    @Override
    public void onCouponPosition(int position) {
        // The order id and the position in the list are passed along with a fixed event key.
        DidipayHttpManager.getInstance().requestCouponInfo("didipay_event_get_coupon_info_coupon_view", orderId, position);
    }


    /**
     * Merges one more page into the held info. A null list is created first, and new discounts go
     * after the existing ones. An empty is_last_page in the page is taken as "1". For example, 10
     * held discounts and 5 incoming ones with no flag give 15 items and is_last_page "1".
     */
    public void appendDiscounts(DidipayCouponInfo couponInfo) {
        if (this.couponInfo.discount_list == null) {
            this.couponInfo.discount_list = new ArrayList<>();
        }
        if (!CollectionUtil.isEmpty(couponInfo.discount_list)) {
            this.couponInfo.discount_list.addAll(couponInfo.discount_list);
        }
        this.couponInfo.is_last_page = !TextUtils.isEmpty(couponInfo.is_last_page) ? couponInfo.is_last_page : "1";
        this.couponView.setCouponInfo(this.couponInfo);
    }

    @Override
    public void onCouponRulesClick() {
        // requestCode is this presenter's own code for the rules page. activity is the one set in
        // initView and cleared by onPause.
        openWebPage(activity, "https://pay.example/checkstand/index.html#/couponRules?", requestCode);
    }

    @Override
    public void onCouponSelected(DidipayDiscount discount) {
        Intent intent = new Intent();
        intent.putExtra(KEY_COUPON_SELECTED, discount);
        // Selection and close both report under REQUEST_COUPON. The receiver tells them apart by
        // RESULT_COUPON_SELECTED or RESULT_CLOSE.
        callbackResult(this, MainPresenter.REQUEST_COUPON, RESULT_COUPON_SELECTED, intent, true);
    }

    @Override
    public void onClose() {
        callbackResult(this, MainPresenter.REQUEST_COUPON, RESULT_CLOSE, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onPause() {
        // The activity reference is dropped whenever the screen pauses, so onCouponRulesClick uses
        // whatever activity holds at that moment.
        activity = null;
    }


}
