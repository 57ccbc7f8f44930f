package com.mivalio.alvilix.driver.ui.info;

/** Shows a network warning on the audit page. */
class ShowWarningRunnable implements Runnable {

    private final ServInspectorActivity activity;
    private final CharSequence message;

    ShowWarningRunnable(ServInspectorActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showWarningDialog(message);
    }
}
