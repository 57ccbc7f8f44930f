/*
 * Callbacks for a changed goods list and for a selected goods list.
 */
package com.didi.universal.pay.onecar.view.listener;

import com.didi.universal.pay.sdk.method.model.GoodList;

public interface UniversalGoodsListener {
    void onGoodsChanged(GoodList goods);

    void onGoodsSelected(GoodList goods);
}
