package com.sdk.poibase;

/**
 * 地址点击选择后的回调
 */
public interface AddressSelectCallback {
    /**
     * @param result 选择的地址结果
     */
    void onAddressSelected(AddressResult result);
}
