/*
 * Bus subscriber that logs an open event when it is created. On any cancel or done event, from the
 * native or the H5 appeal flow, it logs a close and unregisters itself. Each of the four handlers
 * ignores its event and does the same teardown.
 */
package com.didichuxing.diface.appeal.internal;

import com.didichuxing.dfbasesdk.ottoevent.H5AppealCancelEvent;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealDoneEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.squareup.otto.Subscribe;

public class AppealWatcher {

    private final boolean enabled;

    public AppealWatcher(boolean enabled) {
        this.enabled = enabled;
        LogEvents.logOpen();
    }

    /**
     * Logging the close also clears the shared LogEvents logger, so events logged after teardown
     * are dropped until a new logger is set.
     */
    private void unregister() {
        LogEvents.logClose();
        BusUtils.unregister(this);
    }

    @Subscribe
    public void onCancel(AppealCanceledEvent event) {
        unregister();
    }

    @Subscribe
    public void onDone(AppealDoneEvent event) {
        unregister();
    }

    @Subscribe
    public void onH5Cancel(H5AppealCancelEvent event) {
        unregister();
    }

    @Subscribe
    public void onH5Done(H5AppealDoneEvent event) {
        unregister();
    }
}
