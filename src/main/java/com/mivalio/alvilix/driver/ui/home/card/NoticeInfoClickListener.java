package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on a notice row: the notice its tag carries opens in the notices' H5 page. */
final class NoticeInfoClickListener extends ClickListener {

    private final NoticeCardView card;

    NoticeInfoClickListener(NoticeCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        if (v.getTag() instanceof NoticeInfo) {
            WebViewActivity.startWebPage(card.getContext(),
                    AppConstants.NOTICE_LIST_URL + "?infoId=" + ((NoticeInfo) v.getTag()).id);
        }
    }
}
