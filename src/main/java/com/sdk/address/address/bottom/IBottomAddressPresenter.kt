package com.sdk.address.address.bottom

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.poidetail.PoiDetailInfo

/**
 * Bottom Address Presenter 接口 — 用户搜索、选择地址的业务逻辑协议。
 */
interface IBottomAddressPresenter {

    /** 初始化 presenter */
    fun init(addressParam: PoiSelectParam<*, *>?)

    /** 应用选定的地址 */
    fun applyAddress(param: AddressParam<*, *>?, addressName: String?, address: RpcCommonPoi?)

    /**
     * 关键词搜索。
     * - isClickSearchButton 表示是否由点击搜索按钮触发
     */
    fun search(param: PoiSelectParam<*, *>?, queryMessage: String?, isClickSearchButton: Boolean)

    /** 设置出发地 */
    fun setDeparture(param: PoiSelectParam<*, *>?, address: RpcPoi?)

    /** 设置目的地 */
    fun setDestination(param: PoiSelectParam<*, *>?, address: RpcPoi?)

    /** 查询 POI 详情，通过回调返回 */
    fun queryPoiDetail(
        param: PoiSelectParam<*, *>?,
        address: RpcPoi?,
        callback: ResultCallback<PoiDetailInfo>?
    )

    /** 刷新 */
    fun refresh(param: PoiSelectParam<*, *>?)

    /** 添加途经点 */
    fun addWayPoint(addressParam: PoiSelectParam<*, *>?, address: RpcPoi?)

    /** 设置搜索记录开关状态 */
    fun setSearchRecordSwitch(
        poiSelectParam: PoiSelectParam<*, *>?,
        isOpen: Boolean,
        searchRecordSwitchView: SearchRecordSwitchView?
    )

    /** 用 targetAddress 替换地址 */
    fun replaceAddress(addressParam: PoiSelectParam<*, *>?, targetAddress: RpcPoi?)

    /** 处理业务错误码 */
    fun handleErrorCode(code: Int)

    /** 设置开关状态 */
    fun setSwitchState(addressParam: PoiSelectParam<*, *>?, switchOn: Boolean)

    /** 地址纠错上报 */
    fun reportPoi(param: PoiSelectParam<*, *>?, address: RpcPoi?)

    /** 清除用户选择 */
    fun clearSelection(param: PoiSelectParam<*, *>?)
}
