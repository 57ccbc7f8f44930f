/*
 * Receives a batch update either as a BatchAddressResult or as an IOException.
 */
package com.sdk.poibase.homecompany;

import java.io.IOException;

/**
 * 批量更新结果
 */
public interface OnBatchAddressListener {
    void onSuccess(BatchAddressResult result);
    void onError(IOException e);
}
