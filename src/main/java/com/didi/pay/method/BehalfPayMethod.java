/*
 * Hands a payment over to the in-app cashier screen and shares WeChat mini-program cards. behalf
 * copies strings from the pay body into NewCashierPayParams, starts HummerNewCashierActivity for a
 * result through ActivityLauncher, and turns the returned code into 0, 1 or 2 on the UI thread
 * through notifyCallback. share passes its fields to shareMiniProgram, which shows a share on the
 * WeChat chat platform. Its share callbacks do nothing, so no result comes back.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.wrapper.ShareWrapper;
import com.didi.pay.activity.HummerNewCashierActivity;
import com.didi.pay.model.NewCashierPayParams;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.router.ActivityLauncher;

import java.util.HashMap;
import java.util.Map;

public class BehalfPayMethod extends PayMethod {

    public BehalfPayMethod(int payType, Context context) {
        super(payType, context);
    }

    /**
     * mpPath is used both as the share URL and as the path extra, and userName goes in as the
     * appId extra.
     */
    public final void shareMiniProgram(String imageUrl, String title, String mpPath, String userName, String miniprogramType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        OneKeyShareInfo oneKeyShareInfo = new OneKeyShareInfo();
        oneKeyShareInfo.platform = SharePlatform.WXCHAT_PLATFORM;
        oneKeyShareInfo.type = "miniApp";
        oneKeyShareInfo.imageUrl = imageUrl;
        oneKeyShareInfo.title = title;
        oneKeyShareInfo.url = mpPath;
        //分享附加参数
        hashMap.put("appId", userName);
        hashMap.put("path", mpPath);
        hashMap.put("withShareTicket", "0");
        hashMap.put("miniprogramType", miniprogramType);
        oneKeyShareInfo.extra = hashMap;
        ShareWrapper.show(context, oneKeyShareInfo, new ICallback.IPlatformShareCallback2() {

            @Override
            public void onComplete(SharePlatform platform) {

            }

            @Override
            public void onError(SharePlatform platform) {

            }

            @Override
            public void onCancel(SharePlatform platform) {

            }

            @Override
            public void onError(SharePlatform platform, int code) {

            }
        });

    }

    @Override
    public void behalf(Map<String, Object> payBody, final ResultCallback callback) {
        // Each value is cast to String, so a value of another type throws ClassCastException; a
        // missing key gives null.
        String extraInfo = (String) payBody.get("extra_info");
        String wxAppid = (String) payBody.get("app_id");
        String oid = (String) payBody.get("oid");
        String amount = (String) payBody.get("amount");
        String productId = (String) payBody.get("product_id");

        NewCashierPayParams params = new NewCashierPayParams();
        // The order id fills both oid and outTradeId.
        params.oid = oid;
        params.outTradeId = oid;
        params.wxAppid = wxAppid;
        params.amount = amount;
        params.extraInfoString = extraInfo;
        params.isMaintainCache = true;
        params.mode = 3;
        params.productId = productId;
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params",params);
        intent.setClass(context, HummerNewCashierActivity.class);
        // When context is not an Activity, nothing is started and the callback is never called.
        if (context instanceof Activity) {
            ActivityLauncher.with((Activity)context).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    new StringBuilder().append("resultCode=").append(resultCode);
                    // RESULT_OK with result code 1 is mapped to 0 and 3 is mapped to 1. A cancel,
                    // code 2 (also the default for a missing code) or no RESULT_OK, is reported as
                    // 2; any other code through failPay.
                    if (resultCode == Activity.RESULT_OK) {
                        int code = data.getIntExtra("code", 2);
                        // The message is read under the same code key; if that extra holds an int,
                        // getStringExtra gives null and the default failure text is used.
                        String msg = data.getStringExtra("code");
                        if (code == 1) {
                            notifyCallback(0, "支付成功", callback);
                        } else if(code == 3) {
                            if (msg == null) {
                                msg = "支付失败";
                            }
                            notifyCallback(1, msg, callback);
                        } else if (code == 2) {
                            notifyCallback(2, "支付取消", callback);
                        } else {
                            // Any other code, for example 0, is reported as 1 through failPay.
                            failPay(callback);
                        }

                    } else {
                        notifyCallback(2, "支付取消", callback);
                    }
                }
            });
        }

    }

    @Override
    public void share(Map<String, Object> payBody, ResultCallback callback) {
        String imageUrl = (String) payBody.get("imageUrl");
        String title = (String) payBody.get("title");
        String url = (String) payBody.get("url");
        // The share keys are read in camelCase, unlike the snake_case keys in behalf; appId and
        // releaseType reach shareMiniProgram as userName and miniprogramType.
        String appId = (String) payBody.get("appId");
        String releaseType = (String) payBody.get("releaseType");


        shareMiniProgram(imageUrl, title, url, appId, releaseType);
    }

    /**
     * A null callback is ignored; otherwise the result is posted to the UI thread.
     */
    public final void notifyCallback(final int code, final String msg, final ResultCallback callback){
        if (callback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code,msg,null);
                }
            });
        }
    }

    /**
     * Fixed failure text for codes that behalf does not recognize.
     */
    public final void failPay(ResultCallback callback) {
        notifyCallback(1, "付款失败",callback);
    }
}
