package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.AuditTask;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the audit row: the audit's H5 page opens. */
final class AuditTaskClickListener extends ClickListener {

    private final NoticeCardView card;
    private final AuditTask audit;


    AuditTaskClickListener(NoticeCardView card, AuditTask audit) {
        this.card = card;
        this.audit = audit;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(),
                AppConstants.AUDIT_TASK_URL + "?auditId=" + audit.auditId);
    }
}
