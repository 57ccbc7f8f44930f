package com.didi.greatwall.frame.component.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The H5 page procedure: opens the procedure's page and hands the flow on to the next procedure,
 * which the server gives once the page is done; with no page or nothing to open it, the flow ends
 * with code 101.
 */
@ServiceProvider(value = Component.class, alias = GreatWallWebComponent.ALIAS)
public class GreatWallWebComponent extends GreatWallBaseComponent {

    public static final String ALIAS = "H5_PAGE_PROCEDURE";

    @Override
    public void start(Context context, Bundle params, ComponentListener componentListener) {
        super.start(context, params, componentListener);
        String url = pageUrl(params);
        if (url != null && open(context, url)) {
            JSONObject result = new JSONObject();
            try {
                result.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            componentListener.onFinish(0, result);
        } else {
            componentListener.onFinish(101, null);
        }
    }

    /** Opens the page; whether it was opened. */
    protected boolean open(Context context, String url) {
        return WebviewActUtils.open(context, url, ALIAS);
    }

    /** The page of the procedure in the params' result, or null. */
    static String pageUrl(Bundle params) {
        String json = params == null ? null : params.getString("result_params");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ProcedureResult result = GsonUtils.fromJson(json, ProcedureResult.class);
            if (result != null && result.procedureParam != null && !TextUtils.isEmpty(result.procedureParam.url)) {
                return result.procedureParam.url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
