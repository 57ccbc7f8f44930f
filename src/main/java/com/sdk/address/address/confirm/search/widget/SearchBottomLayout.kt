/*
 * Wraps a SearchConfirmBottomGuideLayout inflated in init and forwards its offset changes, card
 * state changes, confirm clicks and item clicks to a single OnDestinationBottomLayoutListener. The
 * callbacks read the listener field when an event fires, so the listener can be set after
 * construction, and events are dropped while it is null. showGuide makes the card visible, pushes
 * in a new address and re-enables the confirm button.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.address.R
import com.sdk.address.address.confirm.search.card.SearchCardStyle
import com.sdk.address.address.confirm.search.card.SearchConfirmBottomGuideLayout
import com.sdk.address.address.confirm.search.card.SearchGuideRecyclerAdapter
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

class SearchBottomLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up once in init; the non-null assertion throws if the inflated layout has no
     * search_guide_confirm_layout.
     */
    private val guideLayout: SearchConfirmBottomGuideLayout
    private var listener: OnDestinationBottomLayoutListener? = null
    private var poiSelectParam: PoiSelectParam<*, *>? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.search_bottom_layout, this)
        guideLayout = findViewById<SearchConfirmBottomGuideLayout>(R.id.search_guide_confirm_layout)!!
        guideLayout.setBottomCardStateChangeListener(object : SearchConfirmBottomGuideLayout.BottomCardStateChangeListener {
            override fun onOffsetChanged(offset: Float) {
                listener?.onOffsetChanged(offset)
            }

            override fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int) {
                listener?.onCardStateChanged(oldState, newState, cardHeight)
            }
        })
        // The address is read from guideLayout at click time, so the most recent
        // updateAddressResult is the one reported.
        guideLayout.findViewById<View>(R.id.confirm_guide_destination)!!.setOnClickListener {
            listener?.onConfirmClick(guideLayout.confirmAddress)
        }

        guideLayout.setItemClickListener(object : SearchGuideRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(address: RpcPoi?) {
                listener?.onItemClick2(address)
            }
        })

    }

    // 确认框的高度
    fun getConfirmCardHeight(): Int {
        // Measured from the laid-out edges, so it is 0 before layout; for example, top 100 and
        // bottom 400 gives 300.
        return guideLayout.bottom - guideLayout.top
    }

    fun getGuideBestViewCardHeight() = guideLayout.guideBestViewCardHeight

    /**
     * Only the card is hidden; this layout keeps its own visibility.
     */
    fun hideGuide() {
        guideLayout.visibility = View.GONE

    }

    /**
     * This layout is made visible as well as the card, because it may have been hidden elsewhere;
     * the confirm button is enabled again after every update.
     */
    fun showGuide(isDrag: Boolean, addressResult: CommonAddressResult?) {
        this.visibility = View.VISIBLE
        guideLayout.visibility = View.VISIBLE
        guideLayout.updateAddressResult(addressResult, isDrag)
        setConfirmButtonClickableAndEnable(true)
    }


    /**
     * onItemClick2 receives list item taps and onConfirmClick receives the confirm button's
     * address; the last two methods relay the card's drag offset and its state changes with
     * height.
     */
    interface OnDestinationBottomLayoutListener {
        fun onItemClick2(model: RpcPoi?)
        fun onConfirmClick(confirmAddress: RpcPoi?)
        fun onCardStateChanged(oldState: Int, newState: Int, cardHeight: Int)
        fun onOffsetChanged(offset: Float)
    }

    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        guideLayout.setConfirmButtonClickableAndEnable(clickableAndEnable)
    }

    fun setOnDestinationBottomLayoutListener(mOnDestinationBottomLayoutListener: OnDestinationBottomLayoutListener?) {
        this.listener = mOnDestinationBottomLayoutListener
    }

    fun setPoiSelectParam(mPoiSelectParam: PoiSelectParam<*, *>?) {
        this.poiSelectParam = mPoiSelectParam;
    }

    fun setSearchCardStyle(searchCardStyle: SearchCardStyle) {
        guideLayout.setSearchCardStyle(searchCardStyle)
    }

}
