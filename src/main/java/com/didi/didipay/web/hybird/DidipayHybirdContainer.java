/*
 * The contract for a hybrid page host: the hosting Activity, module instances looked up by class,
 * the JS bridge adapter and the web view.
 */
package com.didi.didipay.web.hybird;

import android.app.Activity;

import androidx.annotation.Keep;

import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;

/**
 * 混合开发容器接口
 */
@Keep
public interface DidipayHybirdContainer {

    Activity getActivity();

    Object getExportModuleInstance(final Class module);

    DidipayJSBridgeAdapter getJSAdapter();

    DidipayWebView getWebView();
}
