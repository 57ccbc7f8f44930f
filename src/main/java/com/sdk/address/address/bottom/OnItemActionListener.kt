package com.sdk.address.address.bottom

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * 列表/交互项操作回调 — 用户对地址列表的各种交互行为通知。
 *
 * ## 回调说明
 * - [onItemClicked] — 用户点击了地址项
 * - [onItemRemoved] — 用户删除了某项地址
 * - [onItemLongClicked] — 用户长按了地址项
 * - [onSwitchChanged] — 搜索记录开关状态发生变化
 * - [onPageSelected] — 页面切换
 * - [onItemExposed] — 地址项曝光
 * - [onLoadMore] — 加载更多
 * - [onShareClicked] — 用户点击了地址项的分享
 */
interface OnItemActionListener {
    /**
     * 用户点击了地址项。
     * @param isRec                  是否为推荐地址
     * @param address                点击的地址 POI 数据
     * @param trackParameterForChild 子项埋点参数
     * @param position               地址在列表中的索引
     * @param subIndex               子项索引
     */
    fun onItemClicked(
        isRec: Boolean,
        address: RpcPoi?,
        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        position: Int,
        subIndex: Int
    )

    /** 用户删除了地址 */
    fun onItemRemoved(address: RpcPoi?)

    /** 用户长按了地址项 */
    fun onItemLongClicked(address: RpcPoi)

    /** 搜索记录开关状态发生变化 */
    fun onSwitchChanged(searchRecordSwitchView: SearchRecordSwitchView)

    /** 页面切换（adapterIndex 为适配器索引） */
    fun onPageSelected(adapterIndex: Int)

    /** 地址项曝光 */
    fun onItemExposed(
        isRec: Boolean,
        address: RpcPoi?,
        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        position: Int
    )

    /** 加载更多 */
    fun onLoadMore()

    /** 用户点击了地址项的分享 */
    fun onShareClicked(
        isRec: Boolean,
        address: RpcPoi?,
        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        position: Int
    )
}
