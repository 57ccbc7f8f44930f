/*
 * Shows a slidable bottom card that lists a result's recommended destinations, with a confirm
 * button and a holder icon that follows the panel state. updateAddressResult is the entry point.
 * It stores the result and collapses the panel. For POI clicks it then only reselects the matching
 * row; otherwise it rebuilds the adapter list. Last, it sizes the scrollable content from the
 * destination count once layout has run. The ScrollableLayout's slide listener keeps guideState in
 * step and forwards offsets and state heights to the registered BottomCardStateChangeListener.
 * Style, item clicks and confirm-button state are set from outside and passed on to the adapter or
 * the button.
 */
package com.sdk.address.address.confirm.search.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.address.R
import com.sdk.address.address.widget.ScrollableLayout
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.poibase.model.RpcPoi

/**
 * 搜索页面卡片
 */
class SearchConfirmBottomGuideLayout @JvmOverloads constructor(
    private val mContent: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : ConstraintLayout(mContent, attrs, defStyleAttr) {

    /**
     * Its measuredHeight is the basis of every card height reported to the listener and returned
     * by guideBestViewCardHeight.
     */
    private val outLayout: ScrollableLayout
    private val guideRecyclerView: SearchGuideRecyclerView
    private val cardHolder: ImageView
    private val cardHeader: LinearLayout
    private var confirmButton: Button
    /**
     * Holds the last result given to updateAddressResult and is null before the first call;
     * confirmAddress and indexOfDestination read from it.
     */
    private var addressResult: CommonAddressResult? = null

    private var adapter: SearchGuideRecyclerAdapter? = null
    private var stateChangeListener: BottomCardStateChangeListener? = null
    /**
     * Written inside the posted block of setCardHeightBySubCount; it is 0 when there are no
     * destinations.
     */
    private var cardHeight: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.search_confirm_bottom_guide_layout, this)
        outLayout = findViewById<ScrollableLayout>(R.id.out_layout)!!
        guideRecyclerView = outLayout.findViewById<SearchGuideRecyclerView>(R.id.guide_list)!!
        guideRecyclerView.layoutManager = LinearLayoutManager(mContent)
        cardHolder = findViewById<ImageView>(R.id.card_holder)!!
        cardHeader = findViewById<LinearLayout>(R.id.card_header)!!
        confirmButton = findViewById<Button>(R.id.confirm_guide_destination)!!
        adapter = SearchGuideRecyclerAdapter()
        guideRecyclerView.adapter = adapter
        outLayout.addSlideListener(object : ScrollableLayout.SlideListener {
            override fun onSlide(offset: Float) {
                stateChangeListener?.onOffsetChanged(offset)
            }

            // Only states 0 and 1 are reported, and only once the layout has been measured: state
            // 0 reports the full height and state 1 reports half. guideState is updated even when
            // no listener is set.
            override fun onPanelStateChanged(oldState: Int, newState: Int) {
                if (stateChangeListener != null) {
                    if (newState == 0 && outLayout.measuredHeight != 0) {
                        stateChangeListener?.onStateChanged(
                            oldState, newState,
                            outLayout.measuredHeight
                        )
                    } else if (newState == 1 && outLayout.measuredHeight != 0) {
                        stateChangeListener?.onStateChanged(
                            oldState, newState,
                            outLayout.measuredHeight / 2
                        )
                    }
                }
                guideState = newState
            }

            // Other states leave the holder image and visibility as they are.
            override fun onScroll(dx: Float, dy: Float, state: Int) {
                if (state == 1) {
                    cardHolder.visibility = VISIBLE
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_up)
                } else if (state == 0) {
                    cardHolder.visibility = VISIBLE
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
                }
            }
        })
    }

    /**
     * For example, with a measured height of 600px, state 0 gives 600, state 1 gives 300, and any
     * other state or an unmeasured layout gives 0.
     */
    val guideBestViewCardHeight: Int
        get() = when {
            guideState == 0 && outLayout.measuredHeight != 0 -> {
                outLayout.measuredHeight
            }
            guideState == 1 && outLayout.measuredHeight != 0 -> {
                outLayout.measuredHeight / 2
            }
            else -> {
                0
            }
        }

    val confirmAddress: RpcPoi?
        get() = addressResult?.address

    /**
     * Starts at 0, so collapseCard does nothing until the panel reports a different state.
     */
    private var guideState: Int = 0

    private fun setCardHeightBySubCount(subCount: Int) {
        // Posting defers the sizing until after the pending layout pass.
        outLayout.post {
            if (adapter == null) {
                return@post
            }
            var subViewHeight = CommonPoiSelectUtil.dip2px(context, 45f)
            // one row less than the number of destinations, at most three rows
            cardHeight = if (subCount == 0) 0 else subViewHeight * 3.coerceAtMost(subCount - 1)
            val params = outLayout.layoutParams as ConstraintLayout.LayoutParams
            // Caps the scrollable area at 300dp, whatever the content height.
            params.matchConstraintMaxHeight = CommonPoiSelectUtil.dip2px(context, 300f)
            outLayout.setContentHeight(cardHeight)
        }
    }

    private fun setSelectAddressInBottomCardRecyclerView(currentSelect: CommonAddressResult?) {
        val count = indexOfDestination(currentSelect)
        if (count != -1) {
            try {
                // Scrolls to one position past the index while selecting the index itself. Any
                // exception from either call is ignored, and the selection stays as it was.
                guideRecyclerView.scrollToPosition(count + 1)
                adapter?.setSelectedByPosition(count)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Matches by coordinates through LatLngUtil.isSameLatLng against the stored result's
     * recommendations and returns the first matching index. It returns -1 for a null selection or
     * address, when no result is stored, or when nothing matches.
     */
    fun indexOfDestination(currentSelect: CommonAddressResult?): Int {
        val recommendDestinations = addressResult?.recommendDestinations
        if (currentSelect == null || currentSelect.address == null || recommendDestinations == null) {
            return -1
        }
        val target =
            LatLng(currentSelect.address.base_info.lat, currentSelect.address.base_info.lng)
        for (i in 0 until recommendDestinations.size) {
            val item = recommendDestinations[i]
            val latLng = LatLng(item.base_info.lat, item.base_info.lng)
            if (LatLngUtil.isSameLatLng(target, latLng)) {
                return i
            }
        }
        return -1
    }

    fun updateAddressResult(result: CommonAddressResult?, isDrag: Boolean) {
        addressResult = result
        // The panel is collapsed on every update, before the list changes.
        collapseCard()
        // A null result fails both comparisons and takes the else branch, where only resetScroll
        // runs.
        if ("click_poi" == result?.operation || "click_card_list_poi" == result?.operation) {
            // For these click operations the list is kept, and only a drag refreshes the adapter's
            // address.
            if (isDrag) {
                adapter?.updateAddress(result.address)
                guideRecyclerView.adapter = adapter
            }
            setSelectAddressInBottomCardRecyclerView(result)
        } else {
            outLayout.resetScroll()
            if (result != null) {
                val adapterList = ArrayList<PoiAddress>()
                // Without recommendations and without a drag, the result itself is mutated to hold
                // a one-item list of its own address. The later count therefore sees 1, which
                // gives a height of 0.
                if (CollectionUtil.isEmpty(result.recommendDestinations) && !isDrag) {
                    result.recommendDestinations = ArrayList<RpcPoi>()
                    result.recommendDestinations.add(result.address)
                }
                if (result.recommendDestinations != null && result.recommendDestinations.size > 0) {
                    for (i in result.recommendDestinations.indices) {
                        adapterList.add(PoiAddress(result.recommendDestinations[i], false))
                    }
                }
                // A drag shows the dragged address; otherwise the adapter gets reGoResult.
                adapter?.setData(
                    if (isDrag) result.address else result.reGoResult, adapterList, isDrag,
                    result.language
                )
                // Selection comes from coordinate matching, so it is -1 when the stored result has
                // no matching recommendation.
                adapter?.setSelectedByPosition(indexOfDestination(result))
                guideRecyclerView.adapter = adapter
                // The holder is hidden when there are zero or one destinations, because there is
                // nothing to expand.
                if (CollectionUtil.isEmpty(result.recommendDestinations) || result.recommendDestinations.size <= 1) {
                    cardHolder.visibility = INVISIBLE
                } else {
                    cardHolder.visibility = VISIBLE
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
                }
            }
        }
        // Runs after both branches, so the content height is recomputed from the current
        // recommendation count on every update with a non-null result.
        if (result != null) {
            setCardHeightBySubCount(
                if (CollectionUtil.isEmpty(result.recommendDestinations))
                    0
                else
                    result.recommendDestinations.size
            )
        }
    }

    /**
     * Asks the panel to go to state 0 only when it is not already there; guideState itself changes
     * later through the listener.
     */
    fun collapseCard() {
        if (guideState != 0) {
            outLayout.setPanelState(0)
            cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
        }
    }

    fun setBottomCardStateChangeListener(mBottomCardStateChangeListener: BottomCardStateChangeListener?) {
        stateChangeListener = mBottomCardStateChangeListener
    }

    /**
     * Both flags are set together, so the button never ends up enabled but not clickable, or the
     * other way round.
     */
    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton.isClickable = clickableAndEnable
        confirmButton.isEnabled = clickableAndEnable
    }

    interface BottomCardStateChangeListener {
        fun onOffsetChanged(offset: Float)

        fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int)
    }

    fun setItemClickListener(onItemClickListener: SearchGuideRecyclerAdapter.OnItemClickListener?) {
        adapter?.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Applies the style to the list rows through the adapter and takes the confirm button's text
     * from the style's string resource.
     */
    fun setSearchCardStyle(searchCardStyle: SearchCardStyle) {
        adapter?.setSearchCardStyle(searchCardStyle)
        confirmButton.setText(searchCardStyle.confirmButtonText)
    }

}
