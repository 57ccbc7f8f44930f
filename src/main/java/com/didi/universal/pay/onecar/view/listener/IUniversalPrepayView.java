/*
 * Pay view variant that takes a prepay listener for its events.
 */
package com.didi.universal.pay.onecar.view.listener;

import com.didi.universal.pay.biz.ui.IUniversalPayView;

public interface IUniversalPrepayView extends IUniversalPayView{

    void setPrepayListener(UniversalPrepayViewListener listener);

}
