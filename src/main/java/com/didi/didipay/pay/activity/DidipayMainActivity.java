package com.didi.didipay.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.BaseViewCallback;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayCouponInfoResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.presenter.IRouteCallBack;
import com.didi.didipay.pay.presenter.impl.MainPresenter;
import com.didi.didipay.pay.presenter.impl.PresenterGroup;

/**
 * The native DiDi Pay cashier (DidipayTask.pay, extra "didipay_didipayparams"): the main page's
 * presenter at the bottom, the password, card list and coupon pages over it. The HTTP answers
 * come as events and go to the presenter that waits for them; "didipay_event_screen_shot" true
 * keeps the screen from being captured while the password pad shows.
 */
public class DidipayMainActivity extends Activity implements IRouteCallBack {

    public FrameLayout container;
    public PresenterGroup presenterGroup;
    public MainPresenter mainPresenter;

    private final DidipayEventBus.OnEventListener<DidipayPayInfoResponse> payInfoListener = new DidipayEventBus.OnEventListener<DidipayPayInfoResponse>() {
        @Override
        public void onEvent(DidipayPayInfoResponse data) {
            mainPresenter.handlePayInfoResponse(data);
        }
    };
    private final DidipayEventBus.OnEventListener<DidipayCouponInfoResponse> couponPageListener = new DidipayEventBus.OnEventListener<DidipayCouponInfoResponse>() {
        @Override
        public void onEvent(DidipayCouponInfoResponse data) {
            mainPresenter.onCouponChanged(data.couponInfo);
        }
    };
    private final DidipayEventBus.OnEventListener<DidipayCouponInfoResponse> couponMoreListener = new DidipayEventBus.OnEventListener<DidipayCouponInfoResponse>() {
        @Override
        public void onEvent(DidipayCouponInfoResponse data) {
            mainPresenter.onCouponSelected(data.couponInfo);
        }
    };
    private final DidipayEventBus.OnEventListener<DidipayBaseResponse> prepayListener = new DidipayEventBus.OnEventListener<DidipayBaseResponse>() {
        @Override
        public void onEvent(DidipayBaseResponse data) {
            DidipayQueryManager.getInstance().onPrepayResponse(data);
        }
    };
    private final DidipayEventBus.OnEventListener<DidipayBaseResponse> queryListener = new DidipayEventBus.OnEventListener<DidipayBaseResponse>() {
        @Override
        public void onEvent(DidipayBaseResponse data) {
            DidipayQueryManager.getInstance().onQueryResponse(data);
        }
    };
    private final DidipayEventBus.OnEventListener<Object> completionListener = new DidipayEventBus.OnEventListener<Object>() {
        @Override
        public void onEvent(Object data) {
            mainPresenter.finishWithSuccess();
        }
    };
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
        container = new FrameLayout(this);
        setContentView(container);

        DDPSDKPayParams payParams = (DDPSDKPayParams) getIntent().getSerializableExtra("didipay_didipayparams");
        DidipayHttpManager.getInstance().init(this, payParams);

        DidipayEventBus bus = DidipayEventBus.getInstance();
        bus.register("didipay_event_tag_getpayinfo", payInfoListener);
        bus.register("didipay_event_get_coupon_info_main_view", couponPageListener);
        bus.register("didipay_event_get_coupon_info_coupon_view", couponMoreListener);
        bus.register("didipay_event_prepay", prepayListener);
        bus.register("didipay_event_query", queryListener);
        bus.register("didipay_event_pay_completion", completionListener);
        bus.register("didipay_event_screen_shot", screenShotListener);

        presenterGroup = new PresenterGroup(this, this);
        mainPresenter = new MainPresenter();
        presenterGroup.addPresenter(mainPresenter);
        showView(mainPresenter);
    }

    private void showView(IPresenter presenter) {
        if (presenter.getView() != null) {
            container.addView(presenter.getView().getView());
        }
    }

    private IPresenter topPresenter() {
        return presenterGroup.getPresenter(presenterGroup.presenters.size() - 1);
    }

    @Override
    public void onRouteEvent(IPresenter from, IPresenter next, int requestCode, Object params) {
        presenterGroup.pushPresenter(from, requestCode);
        presenterGroup.addPresenter(next);
        next.setParams(params);
        showView(next);
    }

    @Override
    public void onRouteResult(IPresenter from, int requestCode, int resultCode, Intent data, boolean finish) {
        if (finish && from != mainPresenter && presenterGroup.containsPresenter(from)) {
            presenterGroup.removePresenter(from);
            if (from.getView() != null) {
                container.removeView(from.getView().getView());
            }
        }
        presenterGroup.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterGroup.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        IPresenter top = topPresenter();
        if (top instanceof BaseViewCallback) {
            ((BaseViewCallback) top).onClose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        DidipayEventBus bus = DidipayEventBus.getInstance();
        bus.unregister("didipay_event_tag_getpayinfo", payInfoListener);
        bus.unregister("didipay_event_get_coupon_info_main_view", couponPageListener);
        bus.unregister("didipay_event_get_coupon_info_coupon_view", couponMoreListener);
        bus.unregister("didipay_event_prepay", prepayListener);
        bus.unregister("didipay_event_query", queryListener);
        bus.unregister("didipay_event_pay_completion", completionListener);
        bus.unregister("didipay_event_screen_shot", screenShotListener);
        DidipayQueryManager.getInstance().stopTimer();
        for (IPresenter presenter : presenterGroup.presenters) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
