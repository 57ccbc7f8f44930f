/*
 * Reports the end of a flow step. It reads the procedure result passed in the start bundle and
 * tells the listener once the component resumes. start keeps the context weakly, along with the
 * bundle and the listener. onResume parses the JSON under "result_params" into a ProcedureResult
 * and picks a finish code: 0 plus an optional long toast on success, 1 on failure, and 101 when
 * the bundle, the string, the parse or procedureParam is missing. onResume therefore only reports
 * a result after start has stored the bundle.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.ref.WeakReference;

@ServiceProvider(value = Component.class, alias = GreatWallEndFlowProcedureComponent.ALIAS)
public class GreatWallEndFlowProcedureComponent extends GreatWallBaseComponent {

    public static final String ALIAS = "END_FLOW_PROCEDURE";

    public WeakReference<Context> contextRef;

    public Bundle params;

    public ComponentListener listener;

    @Override
    public void start(Context context, Bundle params, ComponentListener componentListener) {
        super.start(context, params, componentListener);
        // A weak reference, so the component does not keep the context alive; the toast is skipped
        // if the context has been collected.
        this.contextRef = new WeakReference<>(context);
        this.params = params;
        this.listener = componentListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.params != null) {
            String jsonResult = this.params.getString("result_params");
            ProcedureResult result = null;
            if (!TextUtils.isEmpty(jsonResult)) {
                try {
                    // A parse failure is only printed; result stays null and ends in the 101
                    // fallback.
                    result = GsonUtils.fromJson(jsonResult, ProcedureResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null && result.procedureParam != null) {
                if (result.procedureParam.success) {
                    this.listener.onFinish(0, null);
                    // A toast appears only when the result asks for one and supplies non-empty
                    // text, and only after the listener has been told.
                    if (result.procedureParam.showToast && !TextUtils.isEmpty(result.procedureParam.toastMsg)) {
                        Context context = this.contextRef.get();
                        if (context != null) {
                            ToastHelper.showLongInfo(context, result.procedureParam.toastMsg);
                        }
                    }
                } else {
                    this.listener.onFinish(1, null);
                }
                // Return so a parsed result never also reaches the 101 fallback below.
                return;
            }
            if (this.listener != null) {
                this.listener.onFinish(101, null);
            }
        } else {
            if (this.listener != null) {
                this.listener.onFinish(101, null);
            }
        }
    }
}
