/*
 * Reads the status code from the return URI that resumes this activity and reports the outcome to
 * the callback held by the shared DcepTask. Success, processing and unknown codes are confirmed by
 * a chain of server status queries through DcepHttpManager, and each response either ends the flow
 * or sends the next query. Every branch that ends the flow notifies the callback first and then
 * calls exitPage, which destroys the DcepTask and finishes the activity.
 */
package com.garmetro.finance.dcep;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;

import java.net.URLDecoder;
import java.util.HashMap;

public class DcepPayEntryActivity extends Activity {
    public final String TAG = "DcepPayEntryActivity";

    /**
     * status code
     */
    public final String STATUS_SUCCESS_CODE = "0000";
    /**
     * The codes are four-digit strings compared as text, so a value such as "0" or "000" matches
     * none of them.
     */
    public final String STATUS_FAIL_CODE = "0001";
    public final String STATUS_CANCEL_CODE = "0002";
    public final String STATUS_PROCESSING_CODE = "0003";
    public final String STATUS_UNKNOWN_CODE = "0004";

    /**
     * parse result
     */
    public final String STATUS_KEY = "procSts";
    public final String INFO_KEY = "procInf";
    public final String ORDER_NO_KEY = "orderNo";

    /**
     * Counts the queries this instance has sent; nothing here resets it, so it runs across every
     * query chain started while the activity lives.
     */
    public int pollCount;
    public DcepTask.CallBack callback;

    public final boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Callers report to the callback before calling this, because it destroys the DcepTask that
     * the callback is read from.
     */
    public final void exitPage() {
        DcepTask.getInstance().destroy();
        finish();
    }

    /**
     * Success, processing and unknown all lead to polling; fail and cancel are handled directly,
     * and a null or unknown code matches nothing here.
     */
    public final boolean isPollingStatus(String status) {
        return TextUtils.equals(status, STATUS_SUCCESS_CODE) || TextUtils.equals(status, STATUS_PROCESSING_CODE) || TextUtils.equals(status, STATUS_UNKNOWN_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a callback no result can be reported, so the page exits at once.
        callback = DcepTask.getInstance().getCallback();
        if (null != callback) {
            Intent intent = getIntent();
            // An intent with no data reaches no branch, so nothing is reported and the page stays
            // open.
            if (null != intent && null != intent.getData()) {
                Uri uri = intent.getData();
                try {
                    // The whole URI string is URL-decoded before parsing so that encoded query
                    // text can be read; a malformed escape throws, and the catch exits without
                    // notifying the callback.
                    Uri callbackUri = Uri.parse(URLDecoder.decode(uri.toString(), "utf-8"));
                    String status = callbackUri.getQueryParameter(STATUS_KEY);
                    // If procSts is missing or holds a code outside the five known ones, no branch
                    // runs and the page stays open without reporting.
                    if (isPollingStatus(status)) {
                        queryPayResult();
                    } else if (TextUtils.equals(status, STATUS_FAIL_CODE)) {
                        String errorMsg = callbackUri.getQueryParameter(INFO_KEY);
                        callback.onError(errorMsg, null);
                        exitPage();
                    } else if (TextUtils.equals(status, STATUS_CANCEL_CODE)) {
                        callback.onCancel();
                        exitPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exitPage();
                }
            }
        } else {
            exitPage();
        }
    }

    public void queryPayResult() {
        // The callback is read again from DcepTask on every query instead of using the value
        // cached in onResume.
        callback = DcepTask.getInstance().getCallback();
        // pollCount is incremented before each request, so at most MAX_POLL_COUNT queries are
        // sent. After that, an error is reported.
        if (pollCount >= DcepConstants.MAX_POLL_COUNT) {
            if (callback != null) {
                callback.onError("", new HashMap<String, Object>());
            }
            exitPage();
            return;
        }
        // Example with the default limit of 10: calls made while pollCount is 0 through 9 each
        // send a query, and the eleventh call sees 10 and reports onError with an empty message
        // and an empty map.
        pollCount++;
        DcepHttpManager.getInstance().queryPayResult(new IDcepResponseListener<DcepPayResponse>() {

            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                // Responses that arrive after the page began closing are dropped, so no second
                // result follows the one already reported.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                DcepPayResponse data = response.data;
                // Null data sends the next query, bounded by the poll limit.
                if (data == null) {
                    queryPayResult();
                    return; //防止后台处理不一致的情况
                }
                // Both tradeStatus 1 and 2 end the chain with onSuccess; any other value, such as
                // 0, sends the next query straight from this callback, with no wait in this
                // method.
                if (data.tradeStatus == 1 || data.tradeStatus == 2) {
                    // 查询到最终结果，回调成功
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    exitPage();
                } else {
                    // 其余状态继续轮询
                    queryPayResult();
                }
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> response) {
                if (callback != null) {
                    // A server failure passes on the response's error message when it has one and
                    // an empty string otherwise, then ends the flow.
                    callback.onError(response != null && !TextUtils.isEmpty(response.errorMsg) ? response.errorMsg : "", new HashMap<String, Object>());
                }
                exitPage();
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(TextUtils.isEmpty(errorMsg) ? "" : errorMsg, new HashMap<String, Object>());
                }
                exitPage();
            }
        });
    }
}
