/*
 * Callbacks from a bill panel: a doubt click and visibility changes.
 */
package com.didi.universal.pay.onecar.view.listener;

public interface UniversalBillListener {

    void onBillDoubtClick();

    /**
     * @param visibility true: 显示账单，false：隐藏账单
     */
    void onBillVisibilityChanged(boolean visibility);

}
