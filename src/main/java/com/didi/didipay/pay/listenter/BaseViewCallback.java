package com.didi.didipay.pay.listenter;

/**
 * 各 View 基类回调接口
 */
public interface BaseViewCallback {
    /**
     * 关闭页面
     */
    void onClose();
}
