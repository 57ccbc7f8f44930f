package com.sdk.poibase.homecompany;

import androidx.annotation.NonNull;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * 地址本管理接口
 */
public interface IAddressApi {
    /**
     * 获取构造器
     * @return 地址本数据构造器
     */
    @NonNull
    AddressModel getAddressModel(String cityId);

    /**
     * 返回地址更改提示器
     * @return 地址数据更改管理器
     */
    @NonNull
    HomeCompanyChargedHelper getChargedHelper();

    /**
     * 设置默认家地址
     * @param builder
     * @param rpcPoi
     */
    boolean saveHome(PoiSelectParam builder, RpcPoi rpcPoi);

    /**
     * 设置默认公司地址
     * @param builder
     * @param rpcPoi
     */
    boolean saveCompany(PoiSelectParam builder, RpcPoi rpcPoi);

    /**
     * 设置默认家和公司地址
     * @param builder
     * @param home
     * @param company
     */
    boolean saveHomeAndCompany(PoiSelectParam builder, RpcPoi home, RpcPoi company);

    /**
     * 是否已经加载过家地址
     * @param builder 业务参数
     * @return 是否已经加载过家地址
     */
    boolean isHomeLoaded(PoiSelectParam builder);

    /**
     * 是否已经加载过公司地址
     * @param builder 业务参数
     * @return 是否已经加载过家公司地址
     */
    boolean isCompanyLoaded(PoiSelectParam builder);

    /**
     * 批量更新
     * @param builder 业务参数
     * @param onlyLast 是否只获取最后一次的结果回调
     * @param listener 监听器
     */
    void fetchBatchAddress(PoiSelectParam builder,boolean onlyLast,OnBatchAddressListener listener);

    /**
     * 是否正在批量更新中
     * @param builder 业务参数
     * @return 是否正在批量更新中
     */
    boolean isBatchUpdating(PoiSelectParam builder);
}
