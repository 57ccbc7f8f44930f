/*
 * Extends the general pay view with registration of one-car, goods and bill listeners, and exposes
 * the bill view and the last Action.
 */
package com.didi.universal.pay.onecar.view.listener;

import com.didi.universal.pay.biz.ui.IUniversalPayView;

public interface IUniversalPayOneCarView extends IUniversalPayView {

    void setOneCarListener(UniversalPayOneCarListener listener);

    void setGoodsListener(UniversalGoodsListener listener);

    void setBillListener(UniversalBillListener listener);

    IUniversalBillView getBillView();

    IUniversalPayView.Action getLastAction();

}
