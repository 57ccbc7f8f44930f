package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.model.DidipayCtrlInfo;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.util.DidipayCovertUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.DidipayPasswordView;
import com.didi.didipay.pay.view.IPasswordView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.widget.DidipayPasswordViewForCashier;

/**
 * What the password pages share: the password view (with the agreement row when the caller asks
 * for the agreement to be opened), the password's control info (forget-password link, a fresh
 * encryption key when the server wants one) and the password check itself; a passed check goes
 * to onVerifySuccess, a failed one shows its error and lets the user type again.
 */
public abstract class BasePwdPresenter extends IPresenter<IPasswordView> implements PasswordViewCallback {

    public DDPSDKVerifyPwdPageParams verifyParams;
    public DidipayCtrlInfo ctrlInfo;

    public abstract void onVerifySuccess(DidipayVerifyBaseResponse response);

    @Override
    public void initView() {
        boolean withAgreement = verifyParams != null && verifyParams.agreementParams != null
                && "1".equals(verifyParams.agreementParams.needOpenAgreement);
        IPasswordView passwordView = withAgreement
                ? new DidipayPasswordViewForCashier(getContext())
                : new DidipayPasswordView(getContext());
        passwordView.setCallback(this);
        setView(passwordView);
        DidipayVerifyHttpManager.getInstance().initWithPageParams(getContext(), verifyParams);
        loadCtrlInfo();
    }

    public AbsParams getVerifyParams() {
        return verifyParams;
    }

    /** Fetches the password's control info; a key the server marks as stale is fetched anew. */
    public void loadCtrlInfo() {
        DidipayVerifyHttpManager.getInstance().fetchPasswordCtrlInfo(new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess2(DidipayVerifyBaseResponse response) {
                ctrlInfo = DidipayCovertUtils.fromJsonObject(response.data, DidipayCtrlInfo.class);
                if (ctrlInfo != null && ctrlInfo.is_need_refresh_key) {
                    refreshEncKey();
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                ctrlInfo = null;
            }
        });
    }

    private void refreshEncKey() {
        DidipayVerifyHttpManager.getInstance().fetchEncryptKey(new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess2(DidipayVerifyBaseResponse response) {
                DidipayEncKey encKey = DidipayCovertUtils.fromJsonObject(response.data, DidipayEncKey.class);
                if (getContext() != null) {
                    PreferencesUtil.getInstance(getContext()).setEncKey(encKey);
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
            }
        });
    }

    @Override
    public void onPasswordInput(String password) {
        view.showLoading();
        verifyPassword(password);
    }

    public void verifyPassword(String password) {
        DidipayVerifyHttpManager.getInstance().verifyPassword(password, new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess2(DidipayVerifyBaseResponse response) {
                onVerifySuccess(response);
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                if (view == null) {
                    return;
                }
                view.showError(errNo, errMsg, "", "", "", new DidipayErrorStateView.SingleListener() {
                    @Override
                    public void onConfirm() {
                        view.showContent();
                        view.resetInput();
                    }
                });
            }
        });
    }

    /** Opens a web page of the password flow (forget password); its result comes back under requestCode. */
    public void openNativeWeb(String url, int requestCode) {
        if (TextUtils.isEmpty(url) || !(getContext() instanceof Activity)) {
            return;
        }
        openWebPage((Activity) getContext(), url, requestCode);
    }
}
