/*
 * Contract for a view that displays a DidipayCouponInfo and reports user actions through a
 * CouponViewCallback.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.CouponViewCallback;
import com.didi.didipay.pay.model.DidipayCouponInfo;

public interface ICouponView extends IPayBaseView {
    void setCouponInfo(DidipayCouponInfo couponInfo);

    void setCouponCallback(CouponViewCallback callback);

}
