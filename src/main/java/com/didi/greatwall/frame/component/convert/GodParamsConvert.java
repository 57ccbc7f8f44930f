/*
 * Builds the start Bundle for the converter aliased DOORGOD_SDK_PROCEDURE. The session id is
 * stored as "keeperId" and the card list as "cards", alongside bizCode and a fixed "initPage" of
 * PREVIEW. It has no try/catch, so an exception during conversion propagates to the caller.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(value = ComponentParamsConvert.class, alias = GodParamsConvert.ALIAS)
public class GodParamsConvert implements ComponentParamsConvert {

    public static final String ALIAS = "DOORGOD_SDK_PROCEDURE";

    @Override
    public Bundle convert(ProcedureResult result, String token, String thirdPartyUserId, JSONObject params) {
        Bundle bundle = new Bundle();
        if (result != null) {
            bundle.putString("result_params", GsonUtils.toJsonLegacy(result));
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
        if (!TextUtils.isEmpty(thirdPartyUserId)) {
            bundle.putString("data", thirdPartyUserId);
        }
        if (null != params) {
            bundle.putString("params", GsonUtils.toJsonLegacy(params));
            // A non-empty "cardArray" in params overwrites the cards taken from procedureParam,
            // since it is put later. Example: procedureParam.cardArray "A" and params cardArray
            // "B" leave "B" in the bundle.
            String cards = params.optString("cardArray");
            if (!TextUtils.isEmpty(cards)) {
                bundle.putString("cards", cards);
            }
        }
        // The token is written last; no earlier step uses that key, so the order does not affect
        // it.
        bundle.putString("token", token);
        return bundle;
    }
}
