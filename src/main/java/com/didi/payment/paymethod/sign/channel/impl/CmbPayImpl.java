/*
 * Signs through a web page. sign keeps the fragment, callback and param, then asks SignHelper for
 * sign data. On success, launchWebSign hands a WebSignProxy to the object from
 * ThirdPayFactory.createCmbPay. When that object calls the proxy, it opens the sign page for
 * channel 136 with the stored fragment and the returned signUrl and signParam. The page's outcome
 * returns through onActivityResult: result code 2 retries the status query using the param's
 * cmbParam as the sign type, 1 reports -1 with a continue-sign prompt, and anything else reports
 * -2.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class CmbPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Kept so onActivityResult can read cmbParam; it stays null until sign has run.
     */
    public SignParam signParam;

    public Fragment hostFragment;

    public CmbPayImpl(Context context) {
        super(context);
        channelType = 136;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.hostFragment = fragment;
        this.signCallback = callback;
        this.signParam = signParam;
        signHelper.sign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult signResult) {
                handleSignResult(CmbPayImpl.this, signResult);
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == 2) {
            // For example, resultCode 2 with cmbParam 3 reports onSuccess, then polls with sign
            // type 3 and an empty scene.
            retrySignWithType(signParam.cmbParam);
        } else if (resultCode == 1) {
            // Only code -1 carries a message, a localized prompt string; the fallback -2 sends an
            // empty one.
            notifyFailure(-1, context.getString(R.string.paymethod_dialog_whether_continue_sign));
        } else {
            notifyFailure(-2, "");
        }
    }

    @Override
    public void onActivityResume() {
    }

    public static void handleSignResult(CmbPayImpl impl, SignResult signResult) {
        impl.launchWebSign(signResult);
    }

    /**
     * Read inside the proxy's sign, so the page uses whatever hostFragment holds when the proxy is
     * invoked, not when launchWebSign builds it.
     */
    public static Fragment getFragment(CmbPayImpl impl) {
        return impl.hostFragment;
    }

    private void launchWebSign(@NonNull final SignResult signResult) {
        ThirdPayFactory.createCmbPay().signWeb(new WebSignProxy() {
            @Override
            public void sign() {
                WebSignParam param = new WebSignParam();
                param.fragment = getFragment(CmbPayImpl.this);
                param.url= signResult.signUrl;
                param.signParam = signResult.signParam;
                param.channelId = 136;
                WebBrowserUtil.openSignPage(param);
            }
        });
    }
}
