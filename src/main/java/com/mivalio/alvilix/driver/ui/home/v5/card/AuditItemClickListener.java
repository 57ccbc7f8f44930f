package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.AuditTask;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the audit row: tracked with the audit's id, the audit's H5 page opens. */
final class AuditItemClickListener extends ClickListener {

    private final TaskCardView card;
    private final AuditTask audit;


    AuditItemClickListener(TaskCardView card, AuditTask audit) {
        this.card = card;
        this.audit = audit;
    }

    @Override
    public void onClickView(View v) {
        card.trackAuditEvent("serviceinfoI_audit_ck", audit.auditId);
        WebViewActivity.startWebPage(card.getContext(), AppConstants.AUDIT_TASK_URL + "?auditId=" + audit.auditId);
    }
}
