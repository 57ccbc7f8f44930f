/*
 * Asks the server which procedure comes next and hands the answer to Protocol.navigateByResult.
 * start stores the procedure type, component and listener in static ActivityBridge fields, and
 * queryProcedure2 reads them back, so it works from whatever was last stored there. The request
 * itself uses the token, greatId and step from Constants.params. A loading indicator is shown
 * before the request and hidden on failure, success or exception. Failure and success response
 * codes are logged as event "3".
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;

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
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.DfLoading;

import java.util.Collections;

public class GreatWallProgressHelper {

    public static void start(Context context, String procedureType, ProcedureComponent procedureComponent, ComponentListener listener) {
        //缓存所有需要的参数
        ActivityBridge.procedureType = procedureType;
        ActivityBridge.procedureComponent = procedureComponent;
        ActivityBridge.listener = listener;
        // Only the application context reaches the request and the navigation that follows.
        Context appContext = context.getApplicationContext();
        queryProcedure2(appContext);
    }

    public static void queryProcedure2(final Context context) {
        //读取缓存的参数
        final ProcedureComponent procedureComponent = ActivityBridge.procedureComponent;
        final ComponentListener listener = ActivityBridge.listener;
        String procedureType = ActivityBridge.procedureType;
        DfLoading.showLoading(context);
        try {
            // Constants.params is dereferenced without a check. If it is null, the
            // NullPointerException lands in the catch below and the listener gets 101.
            HttpRequester.getInstance(context).getRequester()
                    .queryProcedure(Constants.params.getToken(), Constants.params.getGreatId(), procedureType, "2.0.8.37", getExtraParams(), Constants.params.getStep(), new AbsRpcCallback<NewBaseResult<ProcedureResult>, ProcedureResult>() {
                        @Override
                        public void onFailure(int code, String errorMessage) {
                            DfLoading.hideLoading();
                            LogReport.getInstance().report("3", Collections.singletonMap("code", code));
                            if (null != listener) {
                                // Adapter listeners receive the raw 101; other listeners receive
                                // 4, the value convertCode maps 101 to.
                                if (listener instanceof ComponentListenerAdapter) {
                                    listener.onFinish(101, null);
                                } else {
                                    listener.onFinish(4, null);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(ProcedureResult result, int code, String errorMessage) {
                            DfLoading.hideLoading();
                            LogReport.getInstance().report("3", Collections.singletonMap("code", code));
                            // The stored component and listener go with the result to
                            // navigateByResult; this helper does not itself call the listener on
                            // success.
                            Protocol.navigateByResult(context, procedureComponent, result, listener);
                        }
                    });
        } catch (Exception e) {
            DfLoading.hideLoading();
            GLogger.createDefault().logError("GreatWallMiddleActivity  => " + e.getMessage());
            // An exception while building or sending the request reports 101 to every listener
            // type, unlike onFailure.
            if (null != listener) {
                listener.onFinish(101, null);
            }
        }
    }

    public static String getExtraParams() {
        // Falls back to "{}" when params or its map is missing. Otherwise it returns the "extra"
        // entry, defaulting to "{}", cast to String.
        if (Constants.params != null && Constants.params.getParams() != null) {
            return (String) Constants.params.getParam("extra", "{}");
        }
        return "{}";
    }

}
