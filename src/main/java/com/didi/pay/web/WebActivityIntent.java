package com.didi.pay.web;

import android.app.Activity;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;

import java.util.HashMap;

/**
 * The cashier's web page proxy: the web activity hands it the page's activity on attach, which
 * the subclasses finish with their result; the plain proxy offers the page no js functions.
 */
public class WebActivityIntent extends AbsPlatformWebPageProxy {

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        return new HashMap<>();
    }
}
