/*
 * Contract for a view that shows, hides and fills a bill panel with PayBillDetail data.
 */
package com.didi.universal.pay.onecar.view.listener;

import com.didi.universal.pay.sdk.method.model.PayBillDetail;

public interface IUniversalBillView {

    /**
     * 显示账单界面
     */
    void showBillView();

    void hideBillView();

    /**
     * 显示账单数据
     */
    void setBillDetail(PayBillDetail data);
}
