/*
 * Shows a bottom card for confirming a departure point: a scrollable list fed with the chosen
 * address and its recommended start points, a holder image, and a confirm button. updateAddress is
 * the main entry point. It stores the DepartureAddress, collapses and resets the panel, and fills
 * the adapter. It then selects the matching start point and sizes the list after layout. A slide
 * listener on the ScrollableLayout forwards offsets and state changes to a
 * BottomCardStateChangeListener and keeps panelState, which collapsePanel and
 * getGuideBestViewCardHeight read.
 */
package com.sdk.address.address.confirm.departure.card.noamal

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.R
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.address.widget.ScrollFrameLayout
import com.sdk.address.address.widget.ScrollableLayout
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.poibase.model.RpcPoi

class DepartureNormalCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // The layout has to be inflated before the views below are looked up
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.departure_confirm_bottom_card_layout, this)
    }

    /**
     * Each view is resolved with !! right after inflation, so construction throws if the inflated
     * layout lacks any of these ids.
     */
    private val outLayout: ScrollableLayout = findViewById<ScrollableLayout>(R.id.out_layout)!!
    private var childOutLayout: ScrollFrameLayout = findViewById<ScrollFrameLayout>(R.id.child_out_layout)!!
    private val guideList: DepartureGuideRecyclerView = outLayout.findViewById<DepartureGuideRecyclerView>(R.id.guide_list)!!
    private val cardHolder: ImageView = findViewById<ImageView>(R.id.card_holder)!!
    private val cardHeader: LinearLayout = findViewById<LinearLayout>(R.id.card_header)!!
    private var bottomLayout: LinearLayout = findViewById<LinearLayout>(R.id.bottom_layout)!!
    private var confirmButton: Button = findViewById<Button>(R.id.confirm_guide_destination)!!

    //card 当前状态
    private var panelState = 0
    /**
     * Pixel height given to the list content by setCardHeightBySubCount; it is 0 when there are no
     * start points.
     */
    private var cardHeight = 0

    private var guideAdapter: DepartureGuideRecyclerAdapter? = null
    private var departureAddress: DepartureAddress? = null
    private var stateChangeListener: BottomCardStateChangeListener? = null
    /**
     * Copied from DepartureAddress.isRecommendPoi on each updateAddress and passed on to the
     * adapter.
     */
    private var recommendPoi = false

    init {
        guideList.layoutManager = LinearLayoutManager(context)
        // The adapter is created once here; updateAddress reuses it and only replaces its data.
        guideAdapter = DepartureGuideRecyclerAdapter()
        guideList.setAdapter(guideAdapter)
        outLayout.addSlideListener(object : ScrollableLayout.SlideListener {
            override fun onSlide(offset: Float) {
                stateChangeListener?.onOffsetChanged(offset)
            }

            override fun onPanelStateChanged(oldState: Int, newState: Int) {
                stateChangeListener?.apply {
                    // States 0 and 1 report the full and half measured height; for example, a
                    // 600px layout entering state 1 reports 300. Other states, or a layout not yet
                    // measured (height 0), notify nothing.
                    if (newState == 0 && outLayout.measuredHeight != 0) {
                        onStateChanged(
                            oldState,
                            newState,
                            outLayout.measuredHeight
                        )
                    } else if (newState == 1 && outLayout.measuredHeight != 0) {
                        onStateChanged(
                            oldState,
                            newState,
                            outLayout.measuredHeight / 2
                        )
                    }
                }
                // panelState is written only here, so collapsePanel and getGuideBestViewCardHeight
                // see whatever state the ScrollableLayout last reported, even when no listener was
                // notified.
                panelState = newState
            }

            // The panelState parameter shadows the field, so the holder image follows the state
            // passed with the scroll event. It is made visible even if updateAddress hid it; other
            // states leave it unchanged.
            override fun onScroll(dx: Float, dy: Float, panelState: Int) {
                when (panelState) {
                    1 -> {
                        cardHolder.visibility = VISIBLE
                        cardHolder.setImageResource(R.drawable.destination_guidecard_holder_up)
                    }
                    0 -> {
                        cardHolder.visibility = VISIBLE
                        cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
                    }
                }
            }
        })
    }

    private fun setCardHeightBySubCount(count: Int) {
        // Posted so the height is set after pending layout work; the adapter check skips it when
        // no adapter exists.
        outLayout.post {
            guideAdapter ?: return@post
            // Example: 2 start points give min(3, 1) = 1 row of 45dp, and 5 start points give
            // min(3, 4) = 3 rows.
            val onePoiHeight = CommonPoiSelectUtil.dip2px(context, 45f)
            // With three or more start points the height is capped at three 45dp rows; `3.coerceAtMost(count
            // - 1)` picks the row count from the smaller of 3 and count - 1, so the header row is
            // not counted. One start point gives zero rows.
            cardHeight = if (count == 0) 0 else onePoiHeight * 3.coerceAtMost(count - 1)

            val lp = outLayout.layoutParams as LayoutParams
            // Separately from the content height, the list area is limited to 300dp through the
            // constraint max height.
            lp.matchConstraintMaxHeight = CommonPoiSelectUtil.dip2px(context, 300f)
            outLayout.setContentHeight(cardHeight)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = object : OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) = true
    }

    private fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        // Clickable and enabled are always switched together.
        confirmButton.isClickable = clickableAndEnable
        confirmButton.isEnabled = clickableAndEnable
    }

    private fun setSelectAddressInBottomCardRecyclerView(departureAddress: DepartureAddress) {
        // The lookup reads the stored departureAddress field, which updateAddress sets before
        // calling this.
        val index = findRecStartPointIndex(departureAddress)
        if (index != -1) {
            // Any exception from scrolling or selecting is swallowed, so updateAddress still goes
            // on to size the card.
            try {
                // The scroll target is one past the selection index; for example, start point 0
                // scrolls to position 1, while the adapter selects position 0.
                guideList.scrollToPosition(index + 1)
                guideAdapter?.setSelectedByPosition(index)
            } catch (e: Exception) {
            }
        }
    }

    fun getConfirmAddress(): RpcPoi? {
        // Null until updateAddress has run.
        return departureAddress?.address
    }

    /**
     * Mirrors the heights sent by onPanelStateChanged: the full measured height in state 0, half
     * of it in state 1, and 0 otherwise or before measurement.
     */
    fun getGuideBestViewCardHeight(): Int {
        return when {
            panelState == 0 && outLayout.measuredHeight != 0 -> outLayout.measuredHeight
            panelState == 1 && outLayout.measuredHeight != 0 -> outLayout.measuredHeight / 2
            else -> 0
        }
    }

    /**
     * Compares the argument's coordinates against the start points of the stored departureAddress,
     * not those of the argument. Returns the first index that LatLngUtil.isSameLatLng accepts, or
     * -1 when there is no address, no stored list or no match.
     */
    fun findRecStartPointIndex(departureAddress: DepartureAddress?): Int {
        if (departureAddress?.address == null ||
            this@DepartureNormalCardLayout.departureAddress?.recStartPoints == null
        ) return -1
        val latLng = LatLng(
            departureAddress.address!!.base_info.lat,
            departureAddress.address!!.base_info.lng
        )
        for (i in 0 until this.departureAddress!!.recStartPoints.size) {
            val point = this.departureAddress!!.recStartPoints[i]
            val itemLatLng = LatLng(point.base_info.lat, point.base_info.lng)
            if (LatLngUtil.isSameLatLng(latLng, itemLatLng)) {
                return i
            }
        }
        return -1
    }

    fun updateAddress(departureAddress: DepartureAddress, confirmText: String?) {
        // A null or empty text keeps the current button label.
        if (!confirmText.isNullOrEmpty()) {
            setConfirmButtonText(confirmText!!)
        }
        this.departureAddress = departureAddress
        recommendPoi = departureAddress.isRecommendPoi
        // A card left in another state for the previous address is asked back to state 0 and its
        // scroll is reset before the new data is shown.
        collapsePanel()
        outLayout.resetScroll()
        val recommendItems = ArrayList<PoiAddress>()
        if (departureAddress.recStartPoints != null && departureAddress.recStartPoints.size > 0) {
            for (i in departureAddress.recStartPoints.indices) {
                // Every start point is wrapped unselected (false); the selection is applied
                // afterwards.
                recommendItems.add(PoiAddress(departureAddress.recStartPoints[i], false))
            }
        }
        guideAdapter?.setData(
            departureAddress.address,
            recommendItems,
            recommendPoi,
            departureAddress.language
        )
        // The same adapter instance is set again after its data is replaced.
        guideList.setAdapter(guideAdapter)
        if (CollectionUtil.isEmpty(departureAddress.recStartPoints)
            || departureAddress.recStartPoints.size <= 1
        ) {
            // With zero or one start points the holder is hidden, matching
            // setCardHeightBySubCount, which gives zero list rows in both cases.
            cardHolder.visibility = INVISIBLE
        } else {
            cardHolder.visibility = VISIBLE
            cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
        }
        // Runs after setData, so the adapter already holds the new rows when a position is
        // selected.
        setSelectAddressInBottomCardRecyclerView(departureAddress)
        setCardHeightBySubCount(if (!CollectionUtil.isEmpty(departureAddress.recStartPoints)) departureAddress.recStartPoints.size else 0)
    }

    fun collapsePanel() {
        // Does nothing in state 0. Otherwise it requests state 0 and sets the normal holder image;
        // panelState itself changes only when the slide listener reports the new state.
        if (panelState != 0) {
            outLayout.setPanelState(0)
            cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
        }
    }

    fun setBottomCardStateChangeListener(listener: BottomCardStateChangeListener?) {
        stateChangeListener = listener
    }

    /**
     * The cardHeight passed to onStateChanged is outLayout's measured height in state 0 and half
     * of it in state 1.
     */
    interface BottomCardStateChangeListener {
        /**
         * 监听card的滑动偏移量
         *
         * @param offset
         */
        fun onOffsetChanged(offset: Float)

        /**
         * 监听card的状态发生了变化
         *
         * @param cardHeight 展开或者折叠状态下应该有的高度
         */
        fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int)
    }

    fun setConfirmButtonText(content: String) {
        confirmButton.text = content
    }

    fun setItemClickListener(onItemClickListener: DepartureGuideRecyclerAdapter.OnItemClickListener?) {
        // Has no effect while the adapter is null; because the listener is kept on the adapter, it
        // survives later updateAddress calls.
        guideAdapter?.setOnItemClickListener(onItemClickListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTouchEnable(touchEnable: Boolean) {
        // The button, the inner scroll frame and the bottom area are switched together. When touch
        // is disabled, touchListener swallows touches on bottomLayout.
        setConfirmButtonClickableAndEnable(touchEnable)
        childOutLayout.setTouchEnabled(touchEnable)
        if (touchEnable) {
            bottomLayout.setOnTouchListener(null)
        } else {
            bottomLayout.setOnTouchListener(touchListener)
        }
    }
}
