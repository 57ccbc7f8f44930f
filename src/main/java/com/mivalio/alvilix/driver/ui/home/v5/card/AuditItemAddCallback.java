package com.mivalio.alvilix.driver.ui.home.v5.card;

import com.mivalio.alvilix.driver.logic.home.model.AuditTask;

/** The audit row shown: tracked with the audit's id. */
final class AuditItemAddCallback implements TaskCardView.ItemAddCallback {

    private final TaskCardView card;
    private final AuditTask audit;

    AuditItemAddCallback(TaskCardView card, AuditTask audit) {
        this.card = card;
        this.audit = audit;
    }

    @Override
    public void onItemAdd() {
        card.trackAuditEvent("serviceinfoI_audit_sw", audit.auditId);
    }
}
