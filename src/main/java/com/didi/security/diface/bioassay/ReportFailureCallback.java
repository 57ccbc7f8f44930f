/*
 * Finishes a failure report. On success and on network failure alike it dismisses the task's
 * loading dialog, if there is one, and passes the task's stored error to the strategy.
 */
package com.didi.security.diface.bioassay;

import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class ReportFailureCallback implements RpcService.Callback<String> {
    private final ReportFailureTask task;

    public ReportFailureCallback(ReportFailureTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(final String msg) {
        DiSafetyLoading loading = this.task.loading;
        if (loading != null) {
            loading.dismiss();
        }
        task.strategy.reportError(task.error, null);
    }

    @Override
    public void onFailure(final IOException e) {
        DiSafetyLoading loading = this.task.loading;
        if (loading != null) {
            loading.dismiss();
        }
        task.strategy.reportError(task.error, null);
    }
}
