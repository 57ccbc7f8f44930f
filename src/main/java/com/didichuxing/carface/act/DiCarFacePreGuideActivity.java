/*
 * Opens with the parameters passed through the launch intent, asks the server for guide data and,
 * on success, hands that data to DiCarFaceActivity and closes. requestGuide relies on
 * readParameters having stored the parameters; without them it delivers an error result and sends
 * no request. A failed request also ends in a delivered result, with the progress indicator hidden
 * in both callbacks.
 */
package com.didichuxing.carface.act;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.carface.http.HttpRequester;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.report.LogReport;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.DFApi;

import java.util.Collections;

public class DiCarFacePreGuideActivity extends DiCarFaceBaseActivity {

    private static final String PARAM_KEY = "face_param";
    private DiCarFaceParameters parameters;

    /**
     * The parameters travel serialized under PARAM_KEY. NEW_TASK lets callers start this screen
     * from a context that is not an activity.
     */
    public static void start(Context context, DiCarFaceParameters parameters) {
        Intent intent = new Intent(context, DiCarFacePreGuideActivity.class);
        intent.putExtra(PARAM_KEY, parameters);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return super.getLayoutRes();
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected int getContentLayout() {
        return 0;
    }

    @Override
    protected void readParameters(Intent data) {
        // A null intent or missing extra leaves parameters null, which requestGuide turns into an
        // error result.
        if (data != null) {
            parameters = (DiCarFaceParameters) data.getSerializableExtra(PARAM_KEY);
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }


    @Override
    protected void requestGuide() {
        if (parameters != null) {
            showProgress();
            LogReport.getInstance().logEvent("2");
            // The same version string is passed raw and through DFApi.encodeVersion; both must
            // change together.
            HttpRequester.getInstance(this).getRequester().getGuide(parameters.getSessionId(),
                    parameters.getToken(),
                    "1.2.7.6",
                    DFApi.encodeVersion("1.2.7.6"), HttpUtils.getExtraParams(),
                    new AbsRpcCallback<NewBaseResult<GuideResult>, GuideResult>() {

                        @Override
                        protected void onSuccess(GuideResult data, int code, String message) {
                            // The response code is logged before any other step, on success as on
                            // failure.
                            LogReport.getInstance().logEventWithDetail("3", Collections.singletonMap("code", code));
                            hideProgress();
                            Log.e("xxxx", "success: code : " + code + " message:  " + message + data.sessionId);
                            // Finishing after the launch keeps this screen off the back stack.
                            DiCarFaceActivity.start(DiCarFacePreGuideActivity.this, data);
                            finish();

                        }

                        @Override
                        protected void onFailure(int code, String message) {
                            LogReport.getInstance().logEventWithDetail("3", Collections.singletonMap("code", code));
                            hideProgress();
                            deliverResult(DiCarFaceResult.fromCode(3));

                        }

                    });


        } else {
            deliverResult(DiCarFaceResult.fromCode(101));
        }
    }



}
