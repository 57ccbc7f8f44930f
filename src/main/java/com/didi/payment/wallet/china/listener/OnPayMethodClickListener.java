/*
 * Callback contract whose one method is handed a FamilySignInfo object.
 */
package com.didi.payment.wallet.china.listener;

import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

/**
 * 支付方式点击
 */
public interface OnPayMethodClickListener {
    void onPayMethodClick(FamilySignInfo info);
}
