/*
 * Runs one phone-number request over a given network and turns the JSON reply into either a
 * success result or a failure report. The enclosing callback object supplies the request callback
 * (val$a), the monitoring struct (val$b) and a tag (val$c). The outer task supplies the context, a
 * string for the request and the key placed in the result. Every failure branch, including both
 * exception handlers, ends in the same reporting method of the outer task.
 */
package com.mobile.auth.y;

import android.net.Network;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.network.RequestUtil;
import com.mobile.auth.gatewayauth.utils.AESUtils;

import org.json.JSONException;
import org.json.JSONObject;

class a_2$a$a implements Runnable {
    final a_2$a this$1;
    final Network val$a;

    public a_2$a$a(a_2$a networkCallback, Network network) {
        this.this$1 = networkCallback;
        this.val$a = network;
    }

    @Override
    public void run() {
        //指定通道发起网络请求
        String response = RequestUtil.getCmOpeatorMsg(a_2.a(this$1.this$0), a_2.b(this$1.this$0), val$a);
        JSONObject jsonResponse = null;
        String resultCode;
        String resultDec;
        try {
            jsonResponse = new JSONObject(response);
            resultCode = jsonResponse.optString("");
            resultDec = jsonResponse.optString("");
            // A reply missing either key goes to the outer else branch as a failure, whatever its
            // result code.
            if (jsonResponse.has("token") && jsonResponse.has("mobile")) {
                //返回参数中有这些字段，则进行数据读取
                String tokenKey = jsonResponse.optString("token");
                String phone = jsonResponse.optString("mobile");
                // Success needs all three: a result code of exactly "0000", a non-empty token and
                // a non-empty mobile value. A "0000" reply with an empty mobile value is reported
                // as a failure, with the whole reply JSON as data.
                if ("0000".equals(resultCode) && !TextUtils.isEmpty(tokenKey) && !TextUtils.isEmpty(phone)) {
                    //解密手机号
                    phone = AESUtils.decryptByOpeator("", phone);
                    // The last builder value is the current time plus 270,000 ms (4 minutes plus
                    // 30 seconds). The key read through g() is also put into the result.
                    this$1.val$a.onSuccess(com.mobile.auth.gatewayauth.manager.a_2.e_2.i().b(phone).c("中国移动认证服务条款").d("https://wap.cmpassport.com/resources/html/contract.html").e(tokenKey).a(true).a(a_2.g(this$1.this$0)).f("").a((System.currentTimeMillis() + 4 * 60 * 1000) + 30 * 1000L).a());
                    //上报取号数据
                    this$1.val$b.setAccessCode(tokenKey);
                    this$1.val$b.setPhoneNumber(phone);
                    a_2.a(this$1.this$0, resultCode, "", "", true, "", this$1.val$b);
                    //置为真正成功
                    this$1.val$b.setSuccess(true);
                } else {
                    //上报失败
                    a_2.a(this$1.this$0, this$1.val$a, resultCode, resultDec, jsonResponse.toString(), "",
                            this$1.val$b, this$1.val$c);
                }
            } else {
                //除了拿到token，mobile以外，其他都属于失败，统一上报失败
                a_2.b(this$1.this$0, this$1.val$a, resultCode, resultCode, jsonResponse.toString(), "",
                        this$1.val$b, this$1.val$c);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON lands here: the struct is marked failed and reported
            // with code "-10008".
            e.printStackTrace();
            this$1.val$b.setSuccess(false);
            this$1.val$b.setCarrierFailedResultData("");
            //统一上报
            a_2.c(this$1.this$0, this$1.val$a, "-10008", "", "", "",
                    this$1.val$b, this$1.val$c);

        } catch (Exception e) {
            // Any other exception from the steps above is handled the same way, through the d()
            // forwarder, which reaches the same reporting method.
            this$1.val$b.setSuccess(false);
            this$1.val$b.setCarrierFailedResultData("");
            //上报
            a_2.d(this$1.this$0, this$1.val$a, "-10008", "", "", "",
                    this$1.val$b, this$1.val$c);
        }
    }
}
