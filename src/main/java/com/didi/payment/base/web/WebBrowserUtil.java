package com.didi.payment.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.base.hybird.PayWebIntent;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;

/** Opens payment web pages: plain pages, and sign pages whose outcome comes back as a result. */
public class WebBrowserUtil {

    /** Opens a plain page by the host's web route (see {@link PayWebIntent}). */
    public static void openWebPage(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        PayWebIntent.startWebActivity(context, new WebViewModel(title, url));
    }

    /**
     * Opens a sign page for a result with the param's request code, from its fragment, activity
     * or context (a context that is no activity gets no result). The page ends as done (RESULT_OK)
     * at its back url and as given up at its cancel url or on back.
     */
    public static void openSignPage(WebSignParam param) {
        if (param == null || TextUtils.isEmpty(param.url)) {
            return;
        }
        String url = param.url;
        if (!TextUtils.isEmpty(param.signParam)) {
            url += (url.contains("?") ? "&" : "?") + param.signParam;
        }
        WebModel model = new WebModel(param.title, url);
        model.postData = param.postData;
        model.backUrl = param.backUrl;
        model.cancelUrl = param.cancelUrl;

        Context from = param.fragment != null ? param.fragment.getContext()
                : param.activity != null ? param.activity : param.context;
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, PayFusionWebActivity.class);
        intent.putExtra("WEB_MODEL", model);
        if (param.fragment != null) {
            param.fragment.startActivityForResult(intent, param.requestCode);
        } else if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, param.requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }
}
