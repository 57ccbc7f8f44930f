/*
 * Contract for the main pay view, covering callback wiring, pay-info display, loading, content,
 * error and result states, and reset.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

public interface IPayMainView extends IPayBaseView {


    /**
     * 提供了一个入口用来设置回调接口
     */
    void setCallback(MainViewCallback callback);

    void setPayInfo(DidipayGetPayInfo info, boolean needOpen);

    void reset();

    void showLoading();

    void showLoadingOrContent(boolean showLoading);

    void showContent2();


    /**
     * 设置错误态界面
     */
    void showError(DidipayErrorStateView.Config config, DidipayErrorStateView.ClickListener clickListener);

    void showResult(DidipayResultInfoResponse basePayInfo);
}
