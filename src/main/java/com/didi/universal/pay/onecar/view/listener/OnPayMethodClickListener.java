/*
 * Callback for a pay-method click, given the current tab index and the clicked item.
 */
package com.didi.universal.pay.onecar.view.listener;

import com.didi.universal.pay.biz.model.UniversalPayItemModel;

public interface OnPayMethodClickListener {

    void onPayMethodClick(int currentTabIndex, UniversalPayItemModel itemModel);

}
