/*
 * Sends one route request tagged with event type 4 and never retries it, because getMaxRetryCount
 * returns 0 and isRetryableError rejects every code; its start, retry and stop hooks do nothing,
 * so this class forwards no result.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;

public class ArrivedDestinationRequester extends RouteRequester {

    public ArrivedDestinationRequester(DriverParams driverParams, NaviParams naviParams) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(4);
    }

    @Override
    public int getMaxRetryCount() {
        return 0;
    }

    @Override
    public boolean isRetryableError(int rspCode) {
        return false;
    }

    @Override
    public void onRetry(int retryCounter) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop(@NonNull RouteRequestResult brief) {
    }
}
