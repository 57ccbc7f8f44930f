package com.sdk.poibase;

import android.app.Activity;

/**
 * 用于用户点击搜索按钮，可以为接入方按钮重写搜索逻辑的回调
 */
public interface AddressSearchTextCallback {
    /**
     * @param searchText 搜索内容
     * @param lastPage   当前页面
     * @param sourceType 搜索类型（起点或终点）
     */
    void onSearchTextCallBack(String searchText, Activity lastPage, int sourceType);
}
