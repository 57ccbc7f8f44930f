package com.didi.universal.pay.sdk.web;

import android.app.Activity;
import android.content.Intent;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

/**
 * The universal cashier's web page proxy: it opens {@link WebProxyActivity} by the action that
 * {@link UniversalWebPageActionRegisterImpl} registers, and the activity hands it the page's
 * activity on attach, which the subclasses finish with their result; the plain proxy offers the
 * page no js functions.
 */
@ServiceProvider({AbsPlatformWebPageProxy.class})
public class WebActivityIntent extends AbsPlatformWebPageProxy {

    protected Activity mActivity;

    public WebActivityIntent() {
        setAction(new UniversalWebPageActionRegisterImpl().getAction());
    }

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

    /** Closes the page with RESULT_OK and the data for the page that opened it. */
    protected void finishWithResult(Intent data) {
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }
}
