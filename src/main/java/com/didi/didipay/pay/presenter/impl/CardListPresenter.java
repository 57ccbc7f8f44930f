package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.listenter.CardListViewCallback;
import com.didi.didipay.pay.model.DidipayBindCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.DidipayCardListView;
import com.didi.didipay.pay.view.ICardListView;
import com.didi.didipay.web.DidipayWebActivity;

/**
 * The list of pay cards over the main page: a picked card (RESULT_CARD_SELECTED, KEY_CARD_SELECTED)
 * or a card bound on the bind-card page (RESULT_CARD_ADDED, with that page's answer) goes back to
 * the main page under MainPresenter.REQUEST_CARD_LIST; a card that must be signed first opens its
 * sign page.
 */
public class CardListPresenter extends IPresenter<ICardListView> implements CardListViewCallback {

    public static final int RESULT_CLOSE = 0x2001;
    public static final int RESULT_CARD_SELECTED = 0x2002;
    public static final int RESULT_CARD_ADDED = 0x2003;
    public static final String KEY_CARD_SELECTED = "key_card_selected";

    /* 请求码 */
    public static final int REQUEST_BIND_CARD = 0x2101;
    public static final int REQUEST_SIGN_CARD = 0x2102;

    public DidipayGetPayInfo payInfo;

    @Override
    public void initView() {
        DidipayCardListView cardListView = new DidipayCardListView(getContext());
        cardListView.setCallback(this);
        setView(cardListView);
    }

    @Override
    public void setParams(Object params) {
        payInfo = (DidipayGetPayInfo) params;
        view.setData(payInfo);
    }

    private DidipayBindCardInfo getBindCardInfo() {
        return payInfo == null || payInfo.extra_info == null ? null : payInfo.extra_info.bindCardInfo;
    }

    @Override
    public void onAddCard() {
        DidipayBindCardInfo bindCardInfo = getBindCardInfo();
        if (bindCardInfo == null || TextUtils.isEmpty(bindCardInfo.bind_card_url)) {
            return;
        }
        openWebPage((Activity) getContext(), DidipayUrlUtils.addChannelId(bindCardInfo.bind_card_url), REQUEST_BIND_CARD);
    }

    @Override
    public void onCardSelected(DidipayCardItem cardItem) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CARD_SELECTED, cardItem);
        callbackResult(this, MainPresenter.REQUEST_CARD_LIST, RESULT_CARD_SELECTED, intent, true);
    }

    @Override
    public void onCardError(String cardId) {
        DidipayBindCardInfo bindCardInfo = getBindCardInfo();
        if (bindCardInfo == null || TextUtils.isEmpty(bindCardInfo.card_sign_url)) {
            return;
        }
        String url = DidipayUrlUtils.appendParam(bindCardInfo.card_sign_url, "card_id", cardId);
        openWebPage((Activity) getContext(), url, REQUEST_SIGN_CARD);
    }

    @Override
    public void onClose() {
        callbackResult(this, MainPresenter.REQUEST_CARD_LIST, RESULT_CLOSE, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // KEY_RESULT_SUCCESS: the bind or sign page ended in success; the main page fetches the pay info anew.
        if ((requestCode == REQUEST_BIND_CARD || requestCode == REQUEST_SIGN_CARD) && resultCode == DidipayWebActivity.KEY_RESULT_SUCCESS) {
            callbackResult(this, MainPresenter.REQUEST_CARD_LIST, RESULT_CARD_ADDED, data, true);
        }
    }

    @Override
    public void onPause() {
    }
}
