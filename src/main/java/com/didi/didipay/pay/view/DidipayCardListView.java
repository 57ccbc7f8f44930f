/*
 * Concrete payment-method list that reads a DidipayGetPayInfo, drops hidden cards and orders the
 * rest into rows for the base view's adapter. It sets a back icon and title and applies the saved
 * dialog height to the content container through ViewUtil.
 */
package com.didi.didipay.pay.view;

import android.content.Context;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayBindCardInfo;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayExtraInfo;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款方式列表组件
 */
public class DidipayCardListView extends DidipayCardBaseView implements IResetHeight {

    public DidipayCardListView(Context context) {
        super(context);
    }

    @Override
    public void resetHeight() {
        ViewUtil.applySavedDialogHeight(contentLayout);
    }

    /**
     * 解析付款方式列表的数据
     */
    @Override
    public List<DidipayCardItem> parseCardItems(Object object) {
        // The cast assumes setData is given a DidipayGetPayInfo; setData has already returned
        // early on null.
        DidipayGetPayInfo data = (DidipayGetPayInfo) object;
        List<DidipayCardItem> mCardItems = new ArrayList<>();
        List<DidipayCardItem> displayedCards = new ArrayList<>();
        List<DidipayCardItem> needSignCards = new ArrayList<>();
        List<DidipayCardItem> othersCards = new ArrayList<>();

        if (data.bank_card_list != null && data.bank_card_list.size() > 0) {
            for (DidipayCardInfo cardInfo : data.bank_card_list) {
                if (cardInfo.isHidden()) {
                    continue;
                }
                DidipayCardItem mCardItem = new DidipayCardItem();
                mCardItem.icon = cardInfo.icon;
                mCardItem.dispay_name = cardInfo.dispay_name;
                mCardItem.desplay_type = cardInfo.display_type;
                mCardItem.selected = cardInfo.selected;
                mCardItem.info = cardInfo.info;
                mCardItem.desc = cardInfo.desc;
                mCardItem.special = cardInfo.special_hint;
                mCardItem.need_sign = cardInfo.need_sign;
                mCardItem.card_id = cardInfo.card_id;
                mCardItem.detail_type = cardInfo.detail_type;
                // Visible cards go into three buckets: displayed and ready, displayed but needing
                // signing, and not displayed. Not-displayed cards with the default detail type are
                // inserted at the front, so they lead in reverse order of arrival: non-displayed A
                // (default), B, C (default) end up as C, A, B.
                if (cardInfo.isDisplayed()) {
                    if (cardInfo.isNeedSign()) {
                        needSignCards.add(mCardItem);
                    } else {
                        displayedCards.add(mCardItem);
                    }
                } else {
                    if (mCardItem.isDefaultDetail()) {
                        othersCards.add(0, mCardItem);
                    } else {
                        othersCards.add(mCardItem);
                    }
                }
            }
        }

        // Final order: ready cards, need-sign cards, the add-card row, then the not-displayed
        // cards.
        mCardItems.addAll(displayedCards);
        mCardItems.addAll(needSignCards);

        // The add-card row is appended even when extra_info or its bindCardInfo is null; in that
        // case it keeps the fields of a freshly constructed item and bindCard is not set here.
        DidipayCardItem mCardItem = new DidipayCardItem();

        DidipayExtraInfo cardList = data.extra_info;

        if (cardList != null && data.extra_info.bindCardInfo != null) {
            mCardItem.icon = cardList.bindCardInfo.icon;
            mCardItem.dispay_name = cardList.bindCardInfo.title;
            mCardItem.desc = cardList.bindCardInfo.desc;
            mCardItem.info = cardList.bindCardInfo.card_disc_desc;
            mCardItem.bindCard = true;
        }

        mCardItems.add(mCardItem);
        mCardItems.addAll(othersCards);

        return mCardItems;
    }

    /**
     * 设置标题栏
     */
    @Override
    public void initTitleBar() {
        titleView.setLeftIcon(R.drawable.didipay_title_back);
        titleView.setTitle(getResources().getString(R.string.didipay_card_list_title));
        // Runs from the base constructor through initTitleBar; contentLayout is already assigned
        // by then.
        resetHeight();
    }
}
