/*
 * Holds the listener that ShareCallbackBridge notifies for Alipay share results, then clears.
 */
package com.didi.onekeyshare.callback;

/**
 * 支付宝分享回调组件
 */
public interface ICallbackComponent {
    public void setCallback(ICallback.IPlatformShareCallback callback);

    public ICallback.IPlatformShareCallback getCallback();
}
