/*
 * Single-method listener that receives a recalculated page height as an int.
 */
package com.didi.didipay.pay.listenter;

/**
 * 重新计算页面高度回调
 */
public interface ResetHeightCallback {
    void onHeightReset(int height);
}
