/*
 * Coordinates two bottom-panel pages over one map: a search-result list page and a single-POI
 * confirm page. Only one page is current at a time, and switching pauses the other page. Marker
 * clicks, list-item clicks and map taps all end in setSearchPoi, which brings the POI page
 * forward, sets its destination and shows the POI card. Both pages are created lazily on first
 * show and then reused, sharing the map and the map element controller built in the init block.
 */
package com.sdk.address.address.confirm.search.page

import android.view.ViewGroup
import com.didi.common.map.Map
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.sdk.address.R
import com.sdk.address.address.confirm.search.ISearchView
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer
import com.sdk.address.address.confirm.search.page.map.OnMapMarkerClickListener
import com.sdk.address.address.confirm.search.page.map.SearchMapElementManger
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout
import com.sdk.address.address.confirm.search.widget.SearchListLayout
import com.sdk.address.address.confirm.search.widget.SearchSelectAddressAdapter
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class MapPageController(
    poiSelectParam: PoiSelectParam<*, *>,
    map: Map, contentLayout: ViewGroup, searchView: ISearchView
) : IPageController {
    private val poiSelectParam: PoiSelectParam<*, *>
    private val map: Map
    var contentLayout: ViewGroup? = null
    var searchView: ISearchView? = null
    var searchPoiPage: MapSearchPoiPage? = null
    var searchListPage: MapSearchListPage? = null
    var currentPage: BaseMapPage? = null
    var mapElementControl: ISearchMapElementControlIer? = null
    /**
     * Marker clicks and marker info clicks do the same three things: track the click against the
     * current page type with index 0, show the marker unselected through the element controller,
     * and switch to the POI page with that marker's POI.
     */
    private val markerClickListener: OnMapMarkerClickListener =
        object : OnMapMarkerClickListener {
            // Map taps are forwarded only once the POI page exists; before that they are dropped.
            override fun onMapClick(position: LatLng) {
                if (searchPoiPage != null) {
                    searchPoiPage!!.setLastPosition(position)
                }
            }

            override fun onMarkerClick(tag: String?, dataPair: SearchPoiDataPair) {
                SearchConfirmTrack.trackDropoffPoiClick(
                    poiSelectParam,
                    currentPageType,
                    0,
                    dataPair.rpcPoi.base_info.poi_id,
                    dataPair.rpcPoi.base_info.displayname,
                    poiSelectParam.query,
                    dataPair.rpcPoi.searchId
                )
                if (mapElementControl != null) {
                    mapElementControl!!.showMarker(false, dataPair)
                }
                setSearchPoi(
                    poiSelectParam, dataPair.rpcPoi,
                    "search_poi",
                    "search_marker_click_entrance"
                )
            }

            override fun onMarkerInfoClick(tag: String?, dataPair: SearchPoiDataPair) {
                SearchConfirmTrack.trackDropoffPoiClick(
                    poiSelectParam,
                    currentPageType,
                    0,
                    dataPair.rpcPoi.base_info.poi_id,
                    dataPair.rpcPoi.base_info.displayname,
                    poiSelectParam.query,
                    dataPair.rpcPoi.searchId
                )
                if (mapElementControl != null) {
                    mapElementControl!!.showMarker(false, dataPair)
                }
                setSearchPoi(
                    poiSelectParam, dataPair.rpcPoi,
                    "search_poi",
                    "search_marker_click_entrance"
                )
            }
        }

    /**
     * Works from any page because showSearchPoiPage pauses the list page and makes the POI page
     * current before the destination is set. That order means the destination always lands on a
     * page that already exists.
     */
    fun setSearchPoi(
        poiSelectParam: PoiSelectParam<*, *>,
        poi: RpcPoi,
        operation: String,
        entranceType: String
    ) {
        PoiBaseLog.logMapInfo(
            TAG, "enterSearchPoiPage setSearchPoi:entrance=" + entranceType +
                    "  operation=" + operation + "  rpcPoi=" + poi
        )
        showSearchPoiPage(poiSelectParam)
        if (searchPoiPage != null) {
            searchPoiPage!!.setDestinationPoi(poi, operation)
        }
        if (searchView != null) {
            searchView!!.showPoiCard(poi)
        }
    }

    /**
     * Returns -1 until the first page has been shown.
     */
    val currentPageType: Int
        get() = if (currentPage != null) {
            currentPage!!.pageType
        } else -1

    /**
     * The entrance is compared ignoring case, so "SUG_BOTTOM_MAP_CHOOSE_T" also opens the list
     * page.
     */
    fun init(entranceType: String) {
        // These entrances start from the search list, all others from the poi page
        if ("top_tip_content_search_entrance".equals(
                entranceType,
                ignoreCase = true
            )
            || "sug_bottom_map_choose_t".equals(
                entranceType,
                ignoreCase = true
            )
        ) {
            PoiBaseLog.logMapInfo(
                TAG,
                "init enterSearchListPage  entranceType=$entranceType"
            )
            showSearchListPage(poiSelectParam)
        } else {
            PoiBaseLog.logMapInfo(
                TAG,
                "init initSearchPoiPage  entranceType=$entranceType"
            )
            initSearchPoiPage(poiSelectParam, entranceType)
        }
    }

    /**
     * Only this path places the initial pin; entering the POI page through setSearchPoi skips
     * initPinLocation.
     */
    private fun initSearchPoiPage(poiSelectParam: PoiSelectParam<*, *>, entranceType: String) {
        showSearchPoiPage(poiSelectParam)
        searchPoiPage?.initPinLocation(poiSelectParam, entranceType)
    }

    /**
     * Throws if contentLayout or searchView is null, or if the layout lacks
     * search_bottom_confirm_layout, when the page is first built. mapElementControl is passed
     * through as is, so it may be null here.
     */
    private fun showSearchPoiPage(poiSelectParam: PoiSelectParam<*, *>) {
        if (searchListPage != null) {
            searchListPage!!.onPause()
        }
        if (searchPoiPage == null) {
            val confirmLayout =
                contentLayout!!.findViewById<SearchBottomLayout>(R.id.search_bottom_confirm_layout)
            searchPoiPage = MapSearchPoiPage(
                map,
                poiSelectParam,
                searchView!!,
                confirmLayout!!,
                mapElementControl
            )
        }
        // Runs on every show, not just on creation, so an existing POI page is reset to its
        // collapsed panel state each time.
        if (searchPoiPage != null) {
            searchPoiPage!!.onPanelVisibilityChanged(false)
        }
        currentPage = searchPoiPage
    }

    /**
     * The camera moves to the search target at zoom 17 only on the first call, because later calls
     * reuse the existing page. Unlike the POI page, this requires mapElementControl to be
     * non-null.
     */
    fun showSearchListPage(param: PoiSelectParam<*, *>) {
        if (searchListPage == null) {
            val searchTargetAddress = param.searchTargetAddress
            if (searchTargetAddress != null) {
                map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            searchTargetAddress.lat,
                            searchTargetAddress.lng
                        ), DEFAULT_ZOOM.toDouble()
                    )
                )
            }
            searchListPage = MapSearchListPage(map, param,
                searchView!!,
                mapElementControl!!,
                contentLayout!!.findViewById<SearchListLayout>(R.id.search_bottom_List_layout)!!,
                object : SearchSelectAddressAdapter.OnItemSelectedListener {
                    override fun onItemSelected(
                        fromSearch: Boolean, poi: RpcPoi?,
                        parameterForChild: RpcRecSug.TrackParameterForChild?,
                        indexParent: Int, indexChild: Int
                    ) {
                        // The page type and index are fixed at 1 and 1 here, not taken from
                        // currentPageType. Tracking uses the controller's own poiSelectParam,
                        // while setSearchPoi below uses the param passed to this call.
                        SearchConfirmTrack.trackDropoffPoiClick(
                            poiSelectParam,
                            1,
                            1,
                            poi!!.base_info.poi_id,
                            poi.base_info.displayname,
                            poiSelectParam.query,
                            poi.searchId
                        )
                        if (mapElementControl != null) {
                            // A non-negative indexChild marks a child POI. For example,
                            // indexParent 2 with indexChild 0 gives a child-type pair, while
                            // indexChild -1 gives a main-type pair.
                            val pair = SearchPoiDataPair.createSubPair(
                                poi,
                                if (indexChild >= 0) "search_page_child_poi_type" else "search_page_main_poi_type",
                                indexParent, indexChild >= 0
                            )
                            mapElementControl!!.showMarker(false, pair)
                        }
                        setSearchPoi(
                            param, poi,
                            "search_poi",
                            "search_list_item_click_entrance"
                        )
                    }
                })
        }
        searchPoiPage?.onPause()
        searchListPage?.onPanelVisibilityChanged(false)

        currentPage = searchListPage
        // The search runs again on every call, even when the list page already existed.
        searchListPage?.searchPoi(param)
    }

    /**
     * Only the current page is resumed; the other page, if created, keeps whatever state it was
     * left in.
     */
    override fun onResume() {
        PoiBaseLog.logMapInfo(TAG, "onResume pageId=" + currentPage?.sceneId )
        if (currentPage != null) {
            currentPage?.onResume()
        }
    }

    override fun onPause() {
        PoiBaseLog.logMapInfo(TAG, "onPause pageId=" + currentPage?.sceneId )
        if (currentPage != null) {
            currentPage?.onPause()
        }
    }

    override fun destroy() {
        PoiBaseLog.logMapInfo(TAG, "destroy pageId=" + currentPage?.sceneId )
        if (currentPage != null) {
            currentPage?.onEnter()
        }
    }

    /**
     * Hides only the panel; currentPage is unchanged, so onResume and onPause still reach that
     * page.
     */
    fun hideCurrentPage() {
        if (currentPage != null) {
            currentPage?.onPanelVisibilityChanged(false)
        }
    }


    /**
     * Returns true only when the list page was created earlier and the POI page is current. The
     * caller can use the result to consume a back press and to fall through otherwise. The list
     * panel is shown before the map refresh is posted.
     */
    fun backToSearchList(): Boolean {
        if (searchListPage != null && currentPage != null && currentPage!!.sceneId == "SEARCH_POI_PAGE_ID") {
            searchPoiPage?.onPause()
            searchListPage?.onPanelVisibilityChanged(true)
            searchListPage?.postMapRefresh()
            currentPage = searchListPage
            return true
        }
        return false
    }

    companion object {
        const val TAG = "MapPageController"
        const val DEFAULT_ZOOM = 17f
    }

    /**
     * Runs after the property initializers above, so markerClickListener is already set when the
     * element manager is built. After construction, mapElementControl is non-null unless a caller
     * later reassigns it.
     */
    init {
        this.poiSelectParam = poiSelectParam
        this.map = map
        this.contentLayout = contentLayout
        this.searchView = searchView
        mapElementControl = SearchMapElementManger(map, markerClickListener)
    }
}
