package com.sdk.address.address.bottom

import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * 地址搜索界面的最外层回调 — 由使用方实现，通知地址选择结果。
 *
 * - [onPoiSelected] — 地址已被选定
 * - [onParamChanged] — 业务参数更新
 * - [onEntranceSelected] — 用户点击了入口
 * - [onDismiss] — 地址搜索界面被关闭
 * - [onAddressClicked] — 点击了地址
 */
interface OnAddressSelectedListener {
    /** 选择了入口（entranceType 为入口类型） */
    fun onEntranceSelected(entranceType: String)

    /** 地址搜索界面被关闭 */
    fun onDismiss()

    /** 地址已被选定（isRec 表示是否来自推荐列表） */
    fun onPoiSelected(address: RpcPoi?, isRec: Boolean)

    /** 业务参数发生变化 */
    fun onParamChanged(poiSelectParam: PoiSelectParam<*, *>?)

    /** 点击了地址 */
    fun onAddressClicked(address: RpcPoi?)
}
