/*
 * Callbacks that HomeCompanyChargedHelper runs on the main thread for load start, finish and
 * failure and for home, company or combined changes.
 */
package com.sdk.poibase.homecompany;

import androidx.annotation.Nullable;

import com.sdk.poibase.model.RpcPoi;

/**
 * 导航目的地设置更改监听器
 */
public interface IHomeCompanyChargedListener {
    void onLoadStarted();
    void onLoadFinished();
    void onLoadFailed();
    void onHomeChanged(@Nullable RpcPoi newHome);
    void onCompanyChanged(@Nullable RpcPoi newCompany);
    void onHomeCompanyChanged(@Nullable RpcPoi newHome, @Nullable RpcPoi newCompany);
}
