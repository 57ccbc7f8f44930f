package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.view.IPayBaseView;
import com.didi.didipay.web.DidipayWebActivity;

/**
 * One step of the native cashier (main page, password, card list, coupons): it builds its view in
 * initView, gets its data through setParams, and talks to the hosting page through the group and
 * the route callback.
 */
public abstract class IPresenter<V extends IPayBaseView> {

    public V view;
    public IPresenterGroup presenterGroup;
    public IRouteCallBack routeCallBack;

    public abstract void initView();

    public void setParams(Object params) {
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setPresenterGroup(IPresenterGroup presenterGroup) {
        this.presenterGroup = presenterGroup;
    }

    public void setRouteCallBack(IRouteCallBack routeCallBack) {
        this.routeCallBack = routeCallBack;
    }

    /** The hosting page; null before the presenter joins a group. */
    public Context getContext() {
        return presenterGroup == null ? null : presenterGroup.getContext();
    }

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * Opens a DiDi Pay web page under the current token. With a request code of 0 or more the
     * page's result comes back to this presenter's onActivityResult.
     */
    public void openWebPage(Activity activity, String url, int requestCode) {
        if (activity == null) {
            return;
        }
        DidipayWebParams params = new DidipayWebParams();
        params.url = url;
        params.ticket = DidipayAPI.getToken();
        Intent intent = new Intent(activity, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", params);
        if (requestCode >= 0) {
            if (presenterGroup != null) {
                presenterGroup.pushPresenter(this, requestCode);
            }
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /** Hands this presenter's result back to the page (and leaves it when finish). */
    public void callbackResult(IPresenter presenter, int requestCode, int resultCode, Intent data, boolean finish) {
        if (routeCallBack != null) {
            routeCallBack.onRouteResult(presenter, requestCode, resultCode, data, finish);
        }
    }

    /** Opens another presenter over this one; its result comes back under requestCode. */
    public void callbackEvent(IPresenter presenter, int requestCode, Object params) {
        if (routeCallBack != null) {
            routeCallBack.onRouteEvent(this, presenter, requestCode, params);
        }
    }
}
