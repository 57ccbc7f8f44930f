package com.didi.unifylogin.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.LoginCommonParam;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;
import com.didi.unifylogin.utils.phone.PhoneUtils;

import java.util.Map;

/**
 * Opens a page of the login pages (help, agreements) in the host's web view, the
 * {@link LoginListeners.WebViewListener} the host set at init; without one, in the system's browser.
 */
public final class LoginWebUtil {

    private LoginWebUtil() {
    }

    /**
     * @param h5ParamKey       the key of the page's own params in {@link LoginCommonParam#getH5Param()}
     *                         that go along in its query, or null for none
     * @param withCommonParams whether the login's common params ({@link LoginCommonParam#getParam()})
     *                         go along in its query too
     */
    public static void showWebView(Activity activity, String url, String title, String h5ParamKey,
                                   boolean withCommonParams) {
        if (TextUtils.isEmpty(url)) {
            LoginLog.write("LoginWebUtil showWebView: no url");
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (withCommonParams) {
            for (Map.Entry<String, Object> entry : LoginCommonParam.INSTANCE.getParam().entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Map<String, String> h5Params = h5ParamKey == null ? null : LoginCommonParam.INSTANCE.getH5Param().get(h5ParamKey);
        if (h5Params != null) {
            for (Map.Entry<String, String> entry : h5Params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String pageUrl = builder.build().toString();
        LoginListeners.WebViewListener listener = ListenerManager.getWebViewListener();
        if (listener != null) {
            listener.callWebView(new WebViewModel(activity, title, pageUrl));
        } else {
            PhoneUtils.actionBrowser(activity, pageUrl);
        }
    }
}
