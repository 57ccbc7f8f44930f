/*
 * Contract for a card-list view that takes a callback, accepts untyped data and reports whether it
 * holds any cards.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.CardListViewCallback;

public interface ICardListView extends IPayBaseView {
    void setCallback(CardListViewCallback callback);

    void setData(Object data);
    
    boolean hasCards();
}
