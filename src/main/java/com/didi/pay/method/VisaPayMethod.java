/*
 * Drives card flows for the channel in payType by launching native screens and turning their
 * outcomes into ResultCallback codes: doPay opens the CVV page for a token, lianlian3ds opens a
 * 3DS page, openUnionPayPage shows a phone-input dialog, pay3dsAuth delegates to
 * DidiCreditCardTask and doSign starts PaySignUtil.signVisa. Except for doSign, which hands cb
 * straight to PaySignUtil, outcomes go through notifyResult, directly or through the static
 * dispatchResult used by the anonymous callbacks, and are posted to the UI thread. Code 1 covers
 * missing parameters and failures; 2 is sent when a launched page returns without RESULT_OK or the
 * auth task reports 2.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.model.VisaSignParam;
import com.didi.pay.util.PaySignUtil;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.unionpay.Auth3dsActivity;
import com.didi.payment.creditcard.china.unionpay.GetCvvActivity;
import com.didi.payment.creditcard.china.unionpay.InputPhoneFragment;
import com.didi.payment.creditcard.china.unionpay.OnPayTokenListener;
import com.didi.payment.creditcard.china.unionpay.country.CountryManager;
import com.didi.payment.creditcard.open.auth.DDCreditCardAuthParam;
import com.didi.payment.creditcard.open.auth.DidiCreditCardTask;

import java.util.HashMap;
import java.util.Map;

public class VisaPayMethod extends PayMethod {
    public VisaPayMethod(int payType, Context context) {
        super(payType, context);
    }

    /**
     * Static entry that lets anonymous callbacks reach the private notifyResult with an explicit
     * instance; it adds no logic.
     */
    public static void dispatchResult(VisaPayMethod method, int code, ResultCallback cb,
                                      String rawMsg, Map result) {
        method.notifyResult(code, cb, rawMsg, result);
    }

    /**
     * Posts cb.onResult to the UI thread, so the caller is answered asynchronously even on the
     * parameter-failure paths that call this directly; a null cb drops the result.
     */
    private void notifyResult(final int code, final ResultCallback cb,
                              final String rawMsg, final Map result) {
        if (cb != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(code, rawMsg, result);
                }
            });
        }
    }

    @Override
    public void doPay(Map<String, Object> params, final ResultCallback cb) {
        Intent intent = new Intent();
        // Only the presence of the token key is checked; its value goes to GetCvvActivity together
        // with a bundled asset page URL.
        if (params != null && params.containsKey("token")) {
            intent.putExtra("url","file:///android_asset/lianlian_token_pay_checkout_page.html");
            intent.putExtra("token",(String) params.get("token"));
            intent.setClass(context,GetCvvActivity.class);
            ActivityLauncher.with((Activity) context)
                    .startActivityForResult(intent, new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            new StringBuilder().append("resultCode=").append(resultCode);
                            // On RESULT_OK the returned payToken goes back under pay_token with
                            // code 0; any other result code, such as a cancel, yields 2 and an
                            // empty map.
                            if (resultCode == Activity.RESULT_OK) {
                                String payToken = data.getStringExtra("payToken");
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("pay_token", payToken);
                                dispatchResult(VisaPayMethod.this, 0, cb, "", hashMap);

                            } else {
                                dispatchResult(VisaPayMethod.this, 2, cb, "", new HashMap<String, String>());
                            }
                        }
                    });
        } else {
            // Null params or a missing token answer code 1 without launching anything.
            notifyResult(1, cb, "token参数异常", new HashMap<String,String>());
        }

    }

    @Override
    public void doSign(Map<String, Object> data, ResultCallback cb) {
        int bindType;
        // Same bindType rule as bindCardManage, a String parsed to int with default 4, but
        // isShowManagerCardPage is not set here.
        if (data != null && data.containsKey("bindType")) {
            bindType = Integer.parseInt((String) data.get("bindType"));
        } else {
            bindType = 4;
        }
        VisaSignParam param = new VisaSignParam();
        param.bindType = bindType;
        param.channelId = payType;
        // The sign result reaches cb through PaySignUtil, so this method adds no UI-thread posting
        // of its own.
        PaySignUtil.signVisa((Activity)context, param, cb);
    }

    @Override
    public void lianlian3ds(Map<String, Object> params, final ResultCallback cb) {
        Intent intent = new Intent();
        if (params != null && params.containsKey("payment_url")) {
            intent.putExtra("url", (String) params.get("payment_url"));
            intent.setClass(context, Auth3dsActivity.class);
            ActivityLauncher.with((Activity) context)
                    .startActivityForResult(intent, new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            // When the 3DS page does not return RESULT_OK the callback gets code 2
                            // with an empty result.
                            if(resultCode == Activity.RESULT_OK){
                                // A missing auth_result extra defaults to 2, which lands in the
                                // failure branch; only an explicit 0 reports success.
                                int auth_result = data.getIntExtra("auth_result", 2);
                                HashMap<String, String> hashMap = new HashMap<>();
                                if(auth_result == 0) {
                                    dispatchResult(VisaPayMethod.this, 0, cb,"", hashMap);

                                }else{//失败
                                    dispatchResult(VisaPayMethod.this, 1, cb,"", hashMap);
                                }
                            } else {
                                dispatchResult(VisaPayMethod.this, 2, cb, "", new HashMap<String, String>());
                            }
                        }

                    });
        } else {
            notifyResult(1, cb, "token参数异常", new HashMap());
        }
    }

    @Override
    public void openUnionPayPage(Map<String, Object> params, final ResultCallback cb) {
        //初始化数据
        CountryManager.getInstance().init(context);
        // params must be non-null, and each key must map to a String or be absent, in which case
        // the fragment receives null.
        String cardNoMask = (String)params.get("card_no_mask");
        String phoneMask = (String)params.get("phone_mask");
        String cardId = (String)params.get("card_id");
        String country_id = (String)params.get("country_id");
        String phone_area_code = (String)params.get("phone_area_code");
        AddCardQueryParam addCardQueryParam = new AddCardQueryParam();
        addCardQueryParam.cardNo = cardNoMask;
        // The card query is fixed to bindType 5 with the masked card number; the bundle keys below
        // are the argument names handed to InputPhoneFragment.
        addCardQueryParam.bindType = 5;
        InputPhoneFragment inputPhoneFragment = new InputPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AddCardQueryParam",addCardQueryParam);
        bundle.putBoolean("showCVV",true);
        bundle.putString("cardId",cardId);
        bundle.putString("phone",phoneMask);
        bundle.putString("countryId",country_id);
        bundle.putString("areaCode",phone_area_code);
        inputPhoneFragment.setArguments(bundle);
        // context must be a FragmentActivity for this cast. The listener is set after show(), a
        // token is always reported as code 0, and nothing in this method answers cb if the dialog
        // closes without a token.
        inputPhoneFragment.show(((FragmentActivity) context).getSupportFragmentManager(),"popup");

        inputPhoneFragment.setPayTokenListener(new OnPayTokenListener() {
            @Override
            public void onToken(final String payToken) {
                new StringBuilder().append("payToken=").append(payToken);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("pay_token", payToken);
                dispatchResult(VisaPayMethod.this, 0, cb, "", hashMap);
            }
        });

    }

    @Override
    public void pay3dsAuth(Map<String, Object> data, final ResultCallback cb){
        // Null data answers 1 with null message and result; otherwise missing keys become empty
        // strings through the MapParamWrapper defaults.
        if (data != null) {
            MapParamWrapper map = new MapParamWrapper(data);
            DDCreditCardAuthParam params = new DDCreditCardAuthParam();
            params.redirectUrl = map.getString("redirectUrl", "");
            params._3DsRedirectHtml = map.getString("_3DsRedirectHtml", "");
            params.authenticationId = map.getString("authenticationId", "");
            DidiCreditCardTask.getInstance().auth((Activity) context, params, new DidiCreditCardTask.CallBack() {
                @Override
                public void onResult(int code, String message, Map result) {
                    // The task's codes 0 and 2 pass through unchanged and any other code collapses
                    // to 1, with the task's message and result map forwarded as they are.
                    if (code == 0) {
                        dispatchResult(VisaPayMethod.this, 0, cb, message, result);
                    } else if (code == 2) {
                        dispatchResult(VisaPayMethod.this, 2, cb, message, result);
                    } else {
                        dispatchResult(VisaPayMethod.this, 1, cb, message, result);
                    }
                }
            });
        } else {
            notifyResult(1, cb, null, null);
        }
    }
}
