package com.didi.didipay.pay.listenter;

import com.didi.didipay.pay.model.DidipayCardItem;

/**
 * 银行卡列表页面回调
 */
public interface CardListViewCallback extends BaseViewCallback {
    /**
     * 绑定银行卡
     */
    public void onAddCard();

    /**
     * 使用银行卡
     */
    public void onCardSelected(DidipayCardItem cardItem);

    /**
     * 错误
     */
    public void onCardError(String errorMsg);
}
