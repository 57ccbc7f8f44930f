/*
 * Listens on the event bus for the end of an appeal and unregisters itself once the first of its
 * four events arrives. The cancel and done events only unregister. The two H5 events also tell the
 * current DiFaceBusinessStrategy's controller to show a complaint result through showError. A
 * caller must register the instance with BusUtils before any handler can run.
 */
package com.didi.security.diface.appeal;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.appeal.event.AppealCanceledEvent;
import com.didichuxing.diface.appeal.internal.AppealDoneEvent;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealCancelEvent;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealDoneEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.squareup.otto.Subscribe;

public class AppealWatcher {

    public final boolean active;

    public AppealWatcher(boolean active) {
        this.active = active;
    }

    @Subscribe
    public void onCancel(AppealCanceledEvent event) {
        BusUtils.unregister(this);
    }

    @Subscribe
    public void onDone(AppealDoneEvent event) {
        BusUtils.unregister(this);
    }

    @Subscribe
    public void onH5Cancel(H5AppealCancelEvent event) {
        // The cast assumes the SDK's current strategy is a DiFaceBusinessStrategy; any other
        // strategy makes it throw before the watcher unregisters.
        BusinessStrategy strategy = OneSdkManager.getBusinessStrategy();
        ((DiFaceBusinessStrategy) strategy).getController()
                .showError(OneSdkError.COMPLAINT_CANCELLED, null);
        BusUtils.unregister(this);
    }

    @Subscribe
    public void onH5Done(H5AppealDoneEvent event) {
        BusinessStrategy strategy = OneSdkManager.getBusinessStrategy();
        // Status 1 maps to approved and 2 to pending; every other value, including 0 or a
        // negative, maps to rejected.
        if (event.getStatus() == 1) {
            ((DiFaceBusinessStrategy) strategy).getController()
                    .showError(OneSdkError.COMPLAINT_APPROVED, null);
        } else if (event.getStatus() == 2) {
            ((DiFaceBusinessStrategy) strategy).getController()
                    .showError(OneSdkError.COMPLAINT_PENDING, null);
        } else {
            ((DiFaceBusinessStrategy) strategy).getController()
                    .showError(OneSdkError.COMPLAINT_REJECTED, null);
        }
        BusUtils.unregister(this);
    }
}
