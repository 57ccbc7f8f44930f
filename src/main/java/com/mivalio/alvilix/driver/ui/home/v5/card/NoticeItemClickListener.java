package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;
import android.view.ViewParent;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo;
import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo2;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A notice of the card: the tap is tracked with the notice's id and place, and its message opens.
 */
class NoticeItemClickListener extends ClickListener {

    private final NoticeInfo2 notice;
    private final Map<String, Object> params;
    private final int position;
    /** Set for a notice row of the task card, which opens the notices' page instead. */
    private final TaskCardView taskCard;
    private final String taskNoticeId;

    NoticeItemClickListener(NoticeCardView.NoticeAdapter.NoticeViewHolder holder, NoticeInfo2 notice,
            Map<String, Object> params, int position) {
        this.notice = notice;
        this.params = params;
        this.position = position;
        this.taskCard = null;
        this.taskNoticeId = null;
    }

    NoticeItemClickListener(TaskCardView card, NoticeInfo notice) {
        this.notice = null;
        this.params = null;
        this.position = 0;
        this.taskCard = card;
        this.taskNoticeId = notice.id;
    }

    @Override
    public void onClickView(View v) {
        if (taskCard != null) {
            taskCard.trackInfoEvent("serviceinfoI_strategic_info_ck", taskNoticeId);
            WebViewActivity.startWebPage(taskCard.getContext(),
                    AppConstants.NOTICE_LIST_URL + "?infoId=" + taskNoticeId);
            return;
        }
        Map<String, Object> event = new HashMap<>(params);
        event.put("position", position);
        OmegaSDK.trackEvent("desd_desk_info_ck", event);
        NoticeCardView card = cardOf(v);
        if (card != null) {
            card.openInfo(notice.id);
        }
    }

    /** The card that holds the view, or null. */
    static NoticeCardView cardOf(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof NoticeCardView)) {
            parent = parent.getParent();
        }
        return (NoticeCardView) parent;
    }
}
