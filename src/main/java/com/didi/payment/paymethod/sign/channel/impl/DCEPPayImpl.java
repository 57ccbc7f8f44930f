/*
 * Signs through a pay SDK web page. sign stores the fragment and callback and asks SignHelper for
 * sign data. On success, launchDidiPay builds the page URL and opens it with
 * DiDiPayUtil.openPageByUrl, passing the stored "token" param and the caller's extra map. When the
 * page completes, the SDK callback wraps its result map as JSON in an Intent and passes it to the
 * host fragment's onActivityResult, with request code 169 and the SDK code as the result code.
 * This object's onActivityResult reads the success, cancel and fail codes from DidipayWebActivity
 * by reflection, then either retries the status query with sign type 0 or reports -2.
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

public class DCEPPayImpl extends BasePayImpl implements ISignChannel {

    public Fragment hostFragment;

    public DCEPPayImpl(Context context) {
        super(context);
        channelType = 426;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull final SignParam signParam, SignCallback callback) {
        this.hostFragment = fragment;
        this.signCallback = callback;
        signHelper.sign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {

            @Override
            public void onSuccess(SignResult signResult) {
                handleSignResult(DCEPPayImpl.this, signResult, signParam.extra);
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
        // The lookups run in order, so if one throws, the codes already read keep those values and
        // the rest keep their fallbacks.
        try {
            success = readDidipayResultCode("KEY_RESULT_SUCCESS");
            cancel = readDidipayResultCode("KEY_RESULT_CANCEL");
            failed = readDidipayResultCode("KEY_RESULT_FAIL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success and any unrecognised code both call retrySign; only 0, cancel or fail report -2.
        // For example, with the fallbacks a result of 0x00020003 reports -2, while 5 retries.
        if (resultCode == success) {
            retrySign();
        } else if (resultCode == 0 || resultCode == cancel || resultCode == failed) {
            notifyFailure(-2, "");
        } else {
            retrySign();
        }
    }

    @Override
    public void onActivityResume() {
    }

    /**
     * Static bridge used by the anonymous SignHelper callback to reach launchDidiPay with the
     * extra map captured from signParam.
     */
    public static void handleSignResult(DCEPPayImpl impl, SignResult signResult, Map<String, String> params) {
        impl.launchDidiPay(signResult, params);
    }

    public static Fragment getFragment(DCEPPayImpl impl) {
        return impl.hostFragment;
    }

    // Reads a static result code constant of the DidiPay web activity by reflection
    public final int readDidipayResultCode(String key) throws Exception {
        Class<?> clazz = Class.forName("com.didi.didipay.web.DidipayWebActivity");
        Field field = clazz.getDeclaredField(key);
        // setAccessible allows a non-public constant to be read, and getInt(null) reads a static
        // field. A missing class or field throws, which onActivityResult catches.
        field.setAccessible(true);
        return field.getInt(null);
    }

    public final void launchDidiPay(@NonNull final SignResult signResult, Map<String, String> params) {
        String signWithParams = signResult.signUrl;
        // For example, signUrl u with signParam a=1 becomes u?a=1 before the extra params are
        // appended; an empty signParam leaves u unchanged.
        if (!TextUtils.isEmpty(signResult.signParam)) {
            signWithParams += ("?" + signResult.signParam);
        }

        signWithParams = DidipayUrlUtils.appendParams(signWithParams, params);
        DiDiPayUtil.openPageByUrl(context, signWithParams, PayBaseParamUtil.getStringParam(context, "token"), params, new DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(DDPSDKCode error, String msg, Map map) {
                Intent intent = new Intent();
                String extraString="";
                // A null map leaves extraData as an empty string; a non-null map becomes its JSON
                // text.
                if(map!=null){
                    extraString=new JSONObject(map).toString();
                }
                intent.putExtra("extraData",extraString);
                // getFragment reads hostFragment when the page completes, so the result goes to
                // the fragment stored by the latest sign call.
                getFragment(DCEPPayImpl.this).onActivityResult(169,error.getCode(), intent);
            }
        });
    }

}
