/*
 * Drives a search-results list that slides over a map. Searches go through a presenter that is
 * created on first use, and results come back through this page's view callbacks, which fill the
 * list and place map markers. Showing the panel slides the list up by its own height and, while
 * the search view is dragging, pads the map. Pausing slides it back down and hides it. The last
 * search parameters are kept so the error view's retry can repeat that search, so searchPoi must
 * run before retry has any effect.
 */
package com.sdk.address.address.confirm.search.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.didi.common.map.Map
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.SystemUtil
import com.sdk.address.address.confirm.search.ISearchView
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.widget.SearchListLayout
import com.sdk.address.address.confirm.search.widget.SearchSelectAddressAdapter
import com.sdk.address.address.presenter.DestinationAddressPresenter
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class MapSearchListPage(
    map: Map, mPoiSelectParam: PoiSelectParam<*, *>, searchView: ISearchView,
    searchMapElementControlIer: ISearchMapElementControlIer,
    private var mSearchListLayout: SearchListLayout,
    val onItemSelectedListener: SearchSelectAddressAdapter.OnItemSelectedListener?
) : BaseMapPage(map, mPoiSelectParam, searchView, searchMapElementControlIer),
    ISimpleAddressView {

    /**
     * Created by the first searchPoi call and reused afterwards, with this page as its view.
     */
    var presenter: DestinationAddressPresenter? = null
    /**
     * Holds the result of clone() with isSearch set to 1, and is null until the first searchPoi.
     * The retry in showAddressError reads it.
     */
    var selectParam2: PoiSelectParam<*, *>? = null

    init {
        mSearchListLayout.setOnItemSelectedListener(onItemSelectedListener)
        // GradientDrawable defaults to top-to-bottom orientation, so the list background ends in
        // white at the bottom.
        mSearchListLayout.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            colors = intArrayOf(Color.parseColor("#00E7EAF0"), Color.WHITE)
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    override fun getPageType(): Int = 1
    override fun getSceneId(): String = "SEARCH_LIST_PAGE_ID"

    override fun onPause() {
        super.onPause()
        this.animateHide()
    }


    override fun setTopBarVisible(showLayout: Boolean, switchOn: Boolean) {

    }


    override fun hideLoading() {
        super.hideLoading()
        mSearchListLayout.showLoadingView()
    }

    /**
     * When the layout is not measured yet (measured height 0), this falls back to 0.5555 of the
     * screen height. For example, a 1920 px screen gives 1066 px.
     */
    private val listHeight: Int
        get() {
            val height = mSearchListLayout.measuredHeight
            return if (height == 0) (SystemUtil.getScreenHeight() * 0.5555f).toInt() else height
        }

    override fun onPanelVisibilityChanged(isAnimDelay: Boolean) {
        map?.L1(true)
        map?.M1(true)
        super.onPanelVisibilityChanged(isAnimDelay)

        animateShow(isAnimDelay)
        // This undoes the GONE that animateHide sets when it ends or is cancelled.
        mSearchListLayout.post {
            mSearchListLayout.visibility = View.VISIBLE
        }
        // Map padding is set only while the search view is dragging, 100 ms later. It uses the
        // list height less 5 dp, with 8 dp as the second value.
        if (searchView.isDragging) {
            mSearchListLayout.postDelayed({
                setMapPadding(
                    listHeight - CommonPoiSelectUtil.dip2px(mSearchListLayout.context, 5f),
                    CommonPoiSelectUtil.dip2px(mSearchListLayout.context, 8f)
                )
            }, 100)
        }
    }

    fun animateHide() {
        // This moves translationY from -listHeight back to 0 over 360 ms. The list becomes GONE
        // whether the animation ends or is cancelled.
        val anim = ValueAnimator.ofFloat(-1.0f, 0.0f)
        anim.addUpdateListener({
            mSearchListLayout.translationY = (it.animatedValue as Float) * listHeight
        })
        anim.duration = 360
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mSearchListLayout.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                mSearchListLayout.visibility = View.GONE
            }
        })
        anim.start()
    }

    fun animateShow(isAnimDelay: Boolean = false) {
        // This mirrors animateHide, and listHeight is read again on every frame. With isAnimDelay,
        // the start waits 360 ms, the same length as the hide.
        val anim = ValueAnimator.ofFloat(0.0f, -1f)
        anim.addUpdateListener { it ->
            var fv = it.animatedValue as Float
            // never let the list settle fully at rest offset 0
            if (fv > -0.01f) fv = -0.01f
            // Because of the clamp, the list stays at least about 10 px up on a 1066 px list, even
            // at the animation's start.
            mSearchListLayout.translationY = fv * listHeight
        }
        val delayTime: Long = 360
        anim.duration = delayTime
        anim.startDelay = if (isAnimDelay) delayTime else 0
        anim.start()
    }


    override fun showAddressError(visable: Boolean, errorMessage: String?) {
        super.showAddressError(visable, errorMessage)
        // Retry clears the presenter's last query and re-runs searchPoi with the saved parameters.
        // It does nothing if no search has run yet.
        mSearchListLayout.showErrorView(errorMessage) {
            selectParam2?.let {
                presenter?.clearLastQuery()
                searchPoi(it)
            }
        }
    }

    override fun showErrorMessage(searchId: String?) {
        super.showErrorMessage(searchId)
        mSearchListLayout.showEmptyView()
    }

    override fun showRecSugList(
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>, lang: String?
    ) {
    }

    override fun showRecSug(isRec: Boolean, rpcRecSug: RpcRecSug, lang: String?) {

        val child = rpcRecSug.trackParameter
        // The same chosen list feeds both the layout and the map markers. The language is set
        // before the markers are shown.
        val addresses = if (isRec) rpcRecSug.rec_poi_list else rpcRecSug.sugPoiList

        mSearchListLayout.showResults(isRec, child, addresses, lang)

        mapElementControl.setLanguage(lang)
        val markList = SearchPoiDataPair.createList(addresses, "search_page_main_poi_type")
        mapElementControl.showMarkers(markList)
    }

    override fun showPoiDetail(show: Boolean, address: RpcPoi) {
        TODO("Not yet implemented")
    }

    /**
     * If the query is null or empty, this calls refresh; otherwise it calls search with the query.
     * isSearch is set on the clone, not on poiSelectParam itself.
     */
    fun searchPoi(poiSelectParam: PoiSelectParam<*, *>) {

        if (presenter == null) {
           presenter = DestinationAddressPresenter(
                poiSelectParam.isGlobalRequest,
                map.getContext(),
                this
            )
        }
        selectParam2 = poiSelectParam.clone()
        selectParam2?.isSearch = 1
        if (selectParam2?.query.isNullOrEmpty()) {
            presenter?.refresh(selectParam2)
        } else {
            presenter?.search(selectParam2, selectParam2?.query, false)
        }
    }


    fun postMapRefresh() {
        // Clearing is posted to the list layout, so it runs after work already queued there.
        mSearchListLayout.post {
            mapElementControl.clear()
        }
    }
}
