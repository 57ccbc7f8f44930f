/*
 * Turns a payment URL into query parameters and sends them to a signature-verification request.
 * payFromUrl URL-decodes only the part before "&token", parses the query, adds the caller's extra
 * info and calls requestVerify. requestVerify stores the headers in DidipayCache, initializes
 * DidipayVerifyHttpManager, and maps the verifySigned outcome onto a DiDiPayCompleteCallBack.
 * Parsing problems are reported as DDPSDKCodeFail with "params is error".
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayUrlUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class DidipayApiSDK {

    /**
     * 解析url中的参数并请求验签接口
     * @param context
     * @param url
     * @param extralInfo 作为 extra_info 一并提交
     * @param headers
     * @param callBack
     */
    public static void payFromUrl(Context context,String url, HashMap<String, Object> extralInfo, HashMap<String, String> headers, final DiDiPayCompleteCallBack callBack) {
        // The URL must be non-empty and start with "http", which also admits "https".
        if(TextUtils.isEmpty(url) || !url.startsWith("http")) {
            if(callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
                return;
            }
        }

        try {
            // 只对 &token 之前的部分做 URL 解码
            int index = url.indexOf("&token");
            String urlFirst = url.substring(0, index);
            String urlSecond = url.substring(index, url.length());
            String code = URLDecoder.decode(urlFirst,"UTF-8").toString();
            HashMap<String,Object> params = DidipayUrlUtils.parseQuery(code + urlSecond);
            // An empty parsed map is reported as a parameter error.
            if(params.size() == 0 ){
                if(callBack != null) {
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
                    return;
                }
            }
            // extralInfo is added under "extra_info" even when it is null.
            params.put("extra_info", extralInfo);
            requestVerify(context,params,headers,callBack);
        }catch (Exception e) {
            e.printStackTrace();
            if(callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
            }
        }
    }

    public static void requestVerify(Context context,HashMap<String,Object> params,HashMap<String,String> headers,final DiDiPayCompleteCallBack callBack) {
        // Headers are placed in DidipayCache before the manager is initialized and the request is
        // sent.
        DidipayCache.getInstance().setHeaders(headers);
        DidipayVerifyHttpManager.getInstance().init(context);
        DidipayVerifyHttpManager.getInstance().verifySigned(params, new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess2(DidipayVerifyBaseResponse response) {
                if(callBack != null) {
                    HashMap<String,Object> data = new HashMap<String, Object>();
                    // On success the response's data object is wrapped under "data", and its
                    // errmsg becomes the message.
                    data.put("data", response.data);
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, data);
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                if(callBack != null){
                    HashMap<String, Object> data = new HashMap<>();
                    // On failure the map holds errCode (errno as an Integer) and errMsg, and
                    // errmsg is also used as the message.
                    data.put("errCode",errno);
                    data.put("errMsg",errmsg);
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, errmsg, data);
                }
            }
        });
    }
}
