package com.mivalio.alvilix.driver.ui.widget;

import com.didi.alvilix.driver.base.module.http.response.ServerTimeResponse;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

/**
 * The server's clock for {@link TimePanelInfoView}: it becomes the panel's current time, and the
 * left-time text is refreshed at once and then every minute.
 */
class ServerTimeCallback implements IHttpListener<ServerTimeResponse> {

    private final TimePanelInfoView panel;

    ServerTimeCallback(TimePanelInfoView panel) {
        this.panel = panel;
    }

    @Override
    public void onHttpSuccess(ServerTimeResponse data) {
        if (data == null) {
            return;
        }
        panel.mCurrentTime = data.time;
        panel.mHandler.removeCallbacks(panel.updateTimeRunnable);
        panel.mHandler.post(panel.updateTimeRunnable);
    }

    @Override
    public void onHttpFailure(ErrorBean error) {
        PLog.e(TimePanelInfoView.TAG, "server time not fetched: " + error);
    }
}
