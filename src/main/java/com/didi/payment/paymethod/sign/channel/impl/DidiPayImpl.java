/*
 * Signs through a pay SDK web page. sign keeps the fragment and callback, fetches sign data from
 * SignHelper, and on success the static handleSignResult calls launchDidiPay. launchDidiPay joins
 * signUrl and signParam, appends the caller's extra map, and opens the page with
 * DiDiPayUtil.openPageByUrl and the stored "token" param. On completion, the SDK callback hands
 * the result map as JSON, with request code 169 and the SDK code, to the host fragment's
 * onActivityResult. This class's onActivityResult then matches the code against constants read by
 * reflection.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class DidiPayImpl extends BasePayImpl implements ISignChannel {

    public Fragment hostFragment;

    public DidiPayImpl(Context context) {
        super(context);
        channelType = 169;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull final SignParam signParam, SignCallback callback) {
        this.hostFragment = fragment;
        this.signCallback = callback;
        signHelper.sign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {

            @Override
            public void onSuccess(SignResult signResult) {
                handleSignResult(DidiPayImpl.this, signResult, signParam.extra);
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Fallback values used when the codes cannot be read by reflection
        int success = 0x00020002;
        int cancel = 0x00020001;
        int failed = 0x00020003;
        // Each lookup replaces its fallback only if it succeeds; a throw stops the later lookups,
        // leaving their fallbacks in place.
        try {
            success = readDidipayResultCode("KEY_RESULT_SUCCESS");
            cancel = readDidipayResultCode("KEY_RESULT_CANCEL");
            failed = readDidipayResultCode("KEY_RESULT_FAIL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success polls with sign type 0, while an unrecognised code polls with sign type -1. For
        // example, with the fallbacks, 0x00020002 polls as type 0 and 7 polls as type -1. Zero,
        // cancel and fail report -2.
        if (resultCode == success) {
            retrySign();
        } else if (resultCode == 0 || resultCode == cancel || resultCode == failed) {
            notifyFailure(-2, "");
        } else {
            retrySignWithType(-1);
        }
    }

    @Override
    public void onActivityResume() {
    }

    private void launchDidiPay(@NonNull final SignResult signResult, Map<String, String> params) {
        String signWithParams = signResult.signUrl;
        // For example, signUrl u with signParam a=1 becomes u?a=1; an empty or null signParam
        // leaves u unchanged.
        if (!TextUtils.isEmpty(signResult.signParam)) {
            signWithParams += ("?" + signResult.signParam);
        }

        signWithParams = DidipayUrlUtils.appendParams(signWithParams, params);
        DiDiPayUtil.openPageByUrl(context, signWithParams, PayBaseParamUtil.getStringParam(context, "token"), params, new DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(DDPSDKCode error, String msg, Map map) {
                Intent intent = new Intent();
                String extraString="";
                // A null map leaves extraData as an empty string; a non-null map is serialized to
                // JSON text.
                if(map!=null){
                    extraString=new JSONObject(map).toString();
                }
                intent.putExtra("extraData",extraString);
                // hostFragment is read at completion, so the page result goes to the fragment
                // stored by the latest sign.
                getFragment(DidiPayImpl.this).onActivityResult(169,error.getCode(), intent);
            }
        });
    }
    public static void handleSignResult(DidiPayImpl impl, SignResult signResult, Map<String, String> params) {
        impl.launchDidiPay(signResult, params);
    }

    public static Fragment getFragment(DidiPayImpl impl) {
        return impl.hostFragment;
    }

    // Reads a static result code constant of the DidiPay web activity by reflection
    private int readDidipayResultCode(String key) throws Exception {
        Class<?> clazz = Class.forName("com.didi.didipay.web.DidipayWebActivity");
        Field field = clazz.getDeclaredField(key);
        // Lets a non-public static constant be read; getInt(null) works only because the field is
        // static.
        field.setAccessible(true);
        return field.getInt(null);
    }
}
