/*
 * Declares how search results are drawn on a map: showing markers for POI pairs, selection mode,
 * language, resetting, clearing, route display and exposing the drawn elements.
 */
package com.sdk.address.address.confirm.search.page.map

import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng

interface ISearchMapElementControlIer {

    fun showMarkers(addresses: List<SearchPoiDataPair>)

    fun showMarker(
        isGoneOtherMarkers: Boolean,
        searchPoiDataPair: SearchPoiDataPair
    )

    fun setSelectMode(isSelect: Boolean)

    /**
     * 更新语言
     */
    fun setLanguage(lang: String?)

    /**
     * 重置地图内容
     */
    fun reset()

    /**
     * 清除和销毁
     */
    fun clear()

    /**
     * 展示路线
     */
    fun showRoute(start: LatLng, end: LatLng)

    fun getElements(): List<IMapElement>?
}
