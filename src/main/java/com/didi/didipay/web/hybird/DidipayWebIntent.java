/*
 * A web page proxy that maps the page's closePage JS call to finishing the attached Activity with
 * RESULT_OK. The result Intent carries close_page_code 10001 and, when given, the JSON payload as
 * a string under result_data. onAttach must run before closePage arrives, because finishWithResult
 * uses the stored Activity.
 */
package com.didi.didipay.web.hybird;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;

import java.util.HashMap;

import org.json.JSONObject;

@Keep
public class DidipayWebIntent extends AbsPlatformWebPageProxy {

    /**
     * Set only by onAttach and null until then.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onFinish() {

    }

    /**
     * web页面结束, 返回需要的信息
     */
    private void finishWithResult(JSONObject extInfo) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("close_page_code", 10001);
        // A null payload leaves result_data out, so the receiver has to handle its absence.
        if (extInfo != null)
            resultIntent.putExtra("result_data", extInfo.toString());
        mActivity.setResult(Activity.RESULT_OK, resultIntent);
        mActivity.finish();
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        // Each call builds a fresh map with a new callback object; closePage is the only name it
        // maps.
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> jsExeCallBackHashMap = new HashMap<String, IPlatformWebPageProxy.JsExeCallBack>();
        jsExeCallBackHashMap.put("closePage", new DidipayResult());
        return jsExeCallBackHashMap;
    }

    public class DidipayResult implements IPlatformWebPageProxy.JsExeCallBack {
        @Override
        public void onCallBack(String method, JSONObject jsonObject) {
            finishWithResult(jsonObject);
        }
    }
}
