/*
 * Signs a user up through one payment channel in two steps: the inherited signHelper first makes a
 * server sign request, and on success a web signing page opens through a proxy handed to the Zft
 * pay instance. sign() stores the fragment and callback in fields before the request starts,
 * because the later asynchronous steps read them. The page's outcome comes back through
 * onActivityResult, which either checks the result again or reports a failure.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class ZftPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Set by each sign() call and read only when the web page opens, so a second sign() call
     * replaces the fragment that a pending page would use.
     */
    public Fragment fragment;

    public ZftPayImpl(Context context) {
        super(context);
        // sign channel id of this implementation
        channelType = 162;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        // Stored before the request because the success callback reads this field later, on
        // another call.
        this.fragment = fragment;
        signCallback = callback;
        // The web page opens only when the server request succeeds; a server error is passed on
        // with its own number and message.
        signHelper.sign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult signResult) {
                startWebSign(signResult);
            }
            @Override
            public void onFailed(int errorNo, String errorMsg) {
                notifyFailure(errorNo, errorMsg);
            }
        });
    }

    private void startWebSign(@NonNull final SignResult signResult) {
        // The Zft pay instance runs the proxy's sign(), which opens the page.
        ThirdPayFactory.createZftPay().signWeb(new WebSignProxy() {
            @Override
            public void sign() {
                //签约
                WebSignParam param = new WebSignParam();
                param.fragment = fragment;
                param.url = signResult.signUrl;
                param.signParam = signResult.signParam;
                param.cancelUrl = signResult.cancelUrl;
                param.backUrl = signResult.backUrl;
                // Fixed to 162, the same value the constructor puts in channelType.
                param.channelId = 162;
                WebBrowserUtil.openSignPage(param);
            }
        });
    }

    @Override
    public void onActivityResume() {
        
    }

    @Override
    public void onActivityResult(int resultCode,Intent data) {
                
        // RESULT_OK: the page finished, so the sign result is checked again through
        // retrySign(). RESULT_CANCELED is reported as failure -2 with an empty message;
        // any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
             retrySign();
        } else if (resultCode  == Activity.RESULT_CANCELED) {
             //取消
             notifyFailure(-2, "");
        }
    }
}
