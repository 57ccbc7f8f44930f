package com.mivalio.alvilix.driver.ui.more;

import android.view.View;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.module.version.ProgressUpdateEvent;
import com.didi.alvilix.driver.module.version.VersionManager;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.logic.update.event.DownloadProgressEvent;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Confirm on the new version's page: the progress shows at once and the new version is fetched
 * and installed by the app's {@link VersionManager}; its progress, which it posts on the app's
 * bus, reaches the page as {@link DownloadProgressEvent}s on the older bus.
 */
public final class UpdateConfirmClickListener extends ClickListener {

    private final NewVersionActivity activity;

    UpdateConfirmClickListener(NewVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickView(View v) {
        activity.updateProgress(0);
        ProgressRelay relay = new ProgressRelay();
        EventManager.register(relay);
        relay.download = VersionManager.getInstance().downloadApk(activity.checkVersionResponse.url, true);
        if (relay.download == null) {
            EventManager.unregister(relay);
            EventBusHelper.post(new DownloadProgressEvent(DownloadProgressEvent.STATE_FAILED, 0));
        } else if (relay.download.status == ProgressUpdateEvent.STATUS_FAILED
                || relay.download.status == ProgressUpdateEvent.STATUS_FINISHED) {
            relay.onEventMainThread(relay.download);
        }
    }

    /** Passes the progress of this one download on until it has finished or failed. */
    public static final class ProgressRelay {

        volatile ProgressUpdateEvent download;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProgressUpdateEvent event) {
            if (event != download) {
                return;
            }
            EventBusHelper.post(new DownloadProgressEvent(event.status, event.progress));
            if (event.status != ProgressUpdateEvent.STATUS_PROGRESS) {
                EventManager.unregisterIfRegistered(this);
            }
        }
    }
}
