/*
 * Shows progress while querying the server for a procedure, then hands the result to
 * Protocol.navigateByResult. launch passes the procedure id, component and listener through static
 * ActivityBridge fields rather than the intent, so onDeferredInit reads whatever launch stored
 * last. onInit only prepares the window, and the query runs in onDeferredInit. On success, failure
 * or exception it hides progress and finishes the activity. Failures and exceptions call the
 * listener directly, while success passes the listener on to navigateByResult.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;
import android.content.Intent;

import com.didi.greatwall.frame.component.protocol.ActivityBridge;
import com.didi.greatwall.frame.component.protocol.ComponentListenerAdapter;
import com.didi.greatwall.frame.component.protocol.ProcedureComponent;
import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.HttpRequester;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.dfbasesdk.act.DFBaseAct;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;

import java.util.Collections;

public class GreatWallProgressActivity extends DFBaseAct {

    public static void launch(Context context, String procedureId, ProcedureComponent component, ComponentListener listener) {
        Intent intent = new Intent(context, GreatWallProgressActivity.class);
        // These are set before startActivity so they are in place when the new activity reads
        // them.
        ActivityBridge.procedureType = procedureId;
        ActivityBridge.procedureComponent = component;
        ActivityBridge.listener = listener;
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected boolean deferInit() {
        return true;
    }

    @Override
    protected void onInit() {
        prepareWindow();
    }

    @Override
    protected void onDeferredInit() {
        // Copied into finals so the asynchronous callback keeps these values even if launch is
        // called again.
        final ProcedureComponent component = ActivityBridge.procedureComponent;
        final ComponentListener listener = ActivityBridge.listener;
        final String procedureId = ActivityBridge.procedureType;
        showProgress();
        // Queries with the token, greatId and step from Constants.params, the procedure id, a
        // fixed version string and the extra JSON text.
        try {
            // Constants.params must be non-null here; otherwise the NullPointerException
            // is caught below and reported as 101.
            HttpRequester.getInstance(this).getRequester()
                    .queryProcedure(Constants.params.getToken(), Constants.params.getGreatId(), procedureId, "2.0.5.1", getExtra(),
                            Constants.params.getStep(),new AbsRpcCallback<NewBaseResult<ProcedureResult>, ProcedureResult>() {
                                @Override
                                protected void onFailure(int errno, String errmsg) {
                                    hideProgress();
                                    // Event 3 is reported with the errno on both failure and
                                    // success.
                                    LogReport.getInstance().report("3", Collections.singletonMap("code", errno));
                                    if (listener != null) {
                                        // An adapter receives the raw 101 and other listeners get
                                        // 4, the same value mapErrorCode in
                                        // GreatWallMiddleActivity gives for 101.
                                        if (listener instanceof ComponentListenerAdapter) {
                                            listener.onFinish(101, null);
                                        } else {
                                            listener.onFinish(4, null);
                                        }
                                    }
                                    finish();
                                }

                                @Override
                                protected void onSuccess(ProcedureResult data, int errno, String errmsg) {
                                    hideProgress();
                                    LogReport.getInstance().report("3", Collections.singletonMap("code", errno));
                                    // The component and listener captured above go on to the next
                                    // step, and this activity finishes right after.
                                    Protocol.navigateByResult(GreatWallProgressActivity.this, component, data, listener);
                                    finish();
                                }
                            });
        } catch (Exception e) {
            GLogger.createDefault().logError("GreatWallMiddleActivity  => " + e.getMessage());
            hideProgress();
            // Unlike onFailure, this path sends 101 to every listener type.
            if (listener != null) {
                // Like the failure callback, this path hides progress and finishes the
                // activity.
                listener.onFinish(101, null);
            }
            finish();
        }
    }

    /**
     * Returns the extra value from the params, passing "{}" as the default to getParam, and falls
     * back to "{}" when Constants.params or its map is null.
     */
    private String getExtra() {
        String extra = "{}";
        if (Constants.params != null && Constants.params.getParams() != null) {
            extra = (String) Constants.params.getParam("extra", "{}");
        }
        return extra;
    }

}
