/*
 * Begins the car-face flow by fetching guide data for a session, then either finishes with an
 * error result or opens the capture activity. startGuide hands its parameters to fetchGuide, which
 * shows a loading indicator, logs an event and sends an asynchronous guide request with the
 * session id and token. Both callback branches log the response code and dismiss the indicator
 * before moving on. A failure ends the flow through the shared manager with code 3. A success sets
 * report switches from the response and passes the guide result to DiCarFaceActivity.
 */
package com.didichuxing.carface.act;

import android.content.Context;
import android.util.Log;

import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.carface.http.HttpRequester;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.report.LogReport;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.DFApi;
import com.didichuxing.dfbasesdk.utils.DfLoading;

import java.util.Collections;

public class DiCarFacePreGuideHelper {

    private static final String faceParamKey = "face_param";

    /**
     * Every exit from this flow goes through the manager singleton, so the result given here is
     * what the caller receives.
     */
    public static void deliverResult(final DiCarFaceResult result) {
        DiCarFaceManage.getInstance().finishWithResult(result);
    }

    private static void fetchGuide(final Context cxt, DiCarFaceParameters carFaceParameters) {
        // Without parameters there is no session id or token to send, so the flow ends with code
        // 101 before any loading UI appears or any request is made.
        if (carFaceParameters == null) {
            deliverResult(DiCarFaceResult.fromCode(101));
            return;
        }
        DfLoading.show(cxt);

        LogReport.getInstance().logEvent("2");
        HttpRequester.getInstance(cxt).getRequester()
                .getGuide(carFaceParameters.getSessionId(), carFaceParameters.getToken(), "1.3.7.55", DFApi.encodeVersion("1.3.7.55"), HttpUtils.getExtraParams(),
                        new AbsRpcCallback<NewBaseResult<GuideResult>, GuideResult>() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                LogReport.getInstance().logEventWithDetail("3",
                                        Collections.singletonMap("code", errorCode));
                                DfLoading.dismiss();
                                deliverResult(DiCarFaceResult.fromCode(3));
                            }

                            @Override
                            public void onSuccess(final GuideResult guideResult, int errorCode, String errorMsg) {
                                // A value of 0 in buried or secure turns the matching reporting
                                // feature on, and any other value turns it off.
                                LogReport.getInstance().setDigitalReportEnabled(guideResult.buried == 0);
                                LogReport.getInstance().setWsgCollectEnabled(guideResult.secure == 0);
                                LogReport.getInstance().logEventWithDetail("3",
                                        Collections.singletonMap("code", errorCode));
                                DfLoading.dismiss();
                                Log.e("xxxx","success: code : " + errorCode + " message:  " + errorMsg + guideResult.sessionId);
                                // The activity receives the whole guide result, so it can only be
                                // opened after this request has succeeded.
                                DiCarFaceActivity.start(cxt, guideResult);
                            }
                        });
    }

    public static void startGuide(final Context cxt, final DiCarFaceParameters param) {
        fetchGuide(cxt, param);
    }
}
