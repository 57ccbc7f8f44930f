/*
 * Extends the general pay view with registration of a main-page listener and a goods listener, and
 * exposes the last Action taken.
 */
package com.didi.universal.pay.onecar.view.listener;

import com.didi.universal.pay.biz.ui.IUniversalPayView;

public interface IUniversalPayMainView extends IUniversalPayView{

    void setMainListener(UniversalPayViewMainListener listener);

    void setGoodsListener(UniversalGoodsListener listener);

    IUniversalPayView.Action getLastAction();

}
