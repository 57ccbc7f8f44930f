package com.didi.beatles.im.access.utils;

/** How the chat of one business looks and behaves; the host registers one per business. */
public class IMBusinessConfig {

    private final int businessId;
    private boolean isFloatShowQuickButton;

    public IMBusinessConfig(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessId() {
        return businessId;
    }

    /** Whether the floating chat entry shows the quick-reply button. */
    public void setIsFloatShowQuickButton(boolean show) {
        isFloatShowQuickButton = show;
    }

    public boolean isFloatShowQuickButton() {
        return isFloatShowQuickButton;
    }
}
