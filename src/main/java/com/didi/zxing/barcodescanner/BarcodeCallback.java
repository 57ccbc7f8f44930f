package com.didi.zxing.barcodescanner;

import com.didi.dqr.ResultPoint;

import java.util.List;

/**
 * 扫描和编码的回调接口
 */
public interface BarcodeCallback {
    /**
     * 扫描结果的回调函数
     * @param result 扫描得到的结果内容
     */
    void barcodeResult(BarcodeResult result);

    /**
     * 可能的扫描结果
     */
    void possibleResultPoints(List<ResultPoint> resultPoints);
}
