/*
 * Receives the RPC result of the emergency-info request and passes it to the fragment for display.
 * On success it first loads any record info into RecordConfig, so recording settings are in place
 * before showCurEmgInfo runs. On failure it logs the error and calls showCurEmgInfo with null.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.safety.onealarm.record.RecordConfig;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class EmgInfoCallback implements RpcService.Callback<SafetyOneAlarmEmgInfoResponse> {

    final SafetyOneAlarmFragment fragment;

    EmgInfoCallback(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(SafetyOneAlarmEmgInfoResponse safetyOneAlarmEmgInfoResponse) {
        SafetyOneAlarmFragment.logger.info("in OnAlarm activity ,getCurEmgInfo success,info = " + safetyOneAlarmEmgInfoResponse);
        // Any link of this chain may be null. The recording config is replaced only when
        // recordInfo is present, but the response is shown either way.
        if (safetyOneAlarmEmgInfoResponse != null && safetyOneAlarmEmgInfoResponse.result != null && safetyOneAlarmEmgInfoResponse.result.recordInfo != null) {
            RecordConfig.initRecordInfo(safetyOneAlarmEmgInfoResponse.result.recordInfo);
        }
        fragment.showCurEmgInfo(safetyOneAlarmEmgInfoResponse);
    }

    @Override
    public void onFailure(IOException e) {
        SafetyOneAlarmFragment.logger.info("in OnAlarm activity ,getCurEmgInfo fail,info = " + e.getMessage());
        // null is the failure signal for showCurEmgInfo.
        fragment.showCurEmgInfo(null);
    }
}
