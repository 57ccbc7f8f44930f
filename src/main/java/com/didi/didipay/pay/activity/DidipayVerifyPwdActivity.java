package com.didi.didipay.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.presenter.impl.VerifyPwdPresenter;
import com.didi.didipay.pay.util.DidipayCache;

/**
 * The native password check (DidipayPageSDK.verifyPwdNativeWithParams, extra "extraPageParams"):
 * the page of one VerifyPwdPresenter, which reports the result through the callback the SDK set
 * and finishes the page. The screen is kept from being captured while the password pad shows.
 */
public class DidipayVerifyPwdActivity extends Activity {

    public VerifyPwdPresenter presenter;

    private final DidipayEventBus.OnEventListener<Boolean> screenShotListener = new DidipayEventBus.OnEventListener<Boolean>() {
        @Override
        public void onEvent(Boolean secure) {
            if (Boolean.TRUE.equals(secure)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DDPSDKVerifyPwdPageParams params = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("extraPageParams");
        if (params == null) {
            finish();
            return;
        }
        if (params.agreementParams != null) {
            DidipayCache.getInstance().setAgreementParams(params.agreementParams);
        }
        DidipayEventBus.getInstance().register("didipay_event_screen_shot", screenShotListener);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        presenter = new VerifyPwdPresenter(this, params);
        presenter.initView();
        setContentView(presenter.getView().getView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.onClose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        DidipayEventBus.getInstance().unregister("didipay_event_screen_shot", screenShotListener);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
