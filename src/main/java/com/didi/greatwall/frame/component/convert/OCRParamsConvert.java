/*
 * Builds the start Bundle for the converter aliased OCR_SDK_PROCEDURE. It stores the same
 * procedure keys as the DOORGOD converter: keeperId from the session id, cards, bizCode and
 * initPage PREVIEW. It adds the common token, debug, debugEnv, host, data and params entries.
 * Unlike that converter, it wraps the work in a try/catch and takes cards only from
 * procedureParam.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(value = ComponentParamsConvert.class, alias = OCRParamsConvert.ALIAS)
public class OCRParamsConvert implements ComponentParamsConvert {

    public static final String ALIAS = "OCR_SDK_PROCEDURE";

    @Override
    public Bundle convert(ProcedureResult result, String token, String thirdPartyUserId, JSONObject params) {
        Bundle bundle = new Bundle();
        // A thrown exception is printed and the bundle is returned with the keys set so far.
        try {
            if (result != null) {
                bundle.putString("result_params", GsonUtils.toJsonLegacy(result));
                // Without procedureParam, keeperId, cards and bizCode are all absent;
                // Bundle.getInt on bizCode would then give 0.
                if (null != result.procedureParam) {
                    bundle.putString("keeperId", result.procedureParam.sessionId);
                    bundle.putString("cards", result.procedureParam.cardArray);
                    bundle.putInt("bizCode", result.procedureParam.bizCode);
                }
            }
            bundle.putString("initPage", "PREVIEW");
            bundle.putBoolean("debug", null == Constants.params ? false : Constants.params.isDebug());
            bundle.putString("debugEnv", null == Constants.params ? "" : Constants.params.getDebugEnv());
            bundle.putString("host", null == Constants.params ? "" : Constants.params.getHostOrDefault());
            bundle.putString("token", token);
            if (!TextUtils.isEmpty(thirdPartyUserId)) {
                bundle.putString("data", thirdPartyUserId);
            }
            if (null != params) {
                bundle.putString("params", params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
