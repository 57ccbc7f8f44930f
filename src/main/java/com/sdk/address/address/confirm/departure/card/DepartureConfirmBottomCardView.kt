package com.sdk.address.address.confirm.departure.card

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.R
import com.sdk.address.address.confirm.departure.card.noamal.DepartureGuideRecyclerAdapter
import com.sdk.address.address.confirm.departure.card.noamal.DepartureNormalCardLayout
import com.sdk.address.address.confirm.departure.card.special.DepartureSpecialCardLayout
import com.sdk.address.address.confirm.departure.card.special.DepartureSpecialRecyclerAdapter
import com.sdk.poibase.model.RpcPoi

/**
 * The departure page's bottom card: the guide card of the departure and its recommended points
 * (NORMAL) or the station card with its picture (SPECIAL), one shown at a time. It tells its host
 * when it moves or changes size (for the map's bottom padding), when the confirm button is tapped
 * and when a recommended point is tapped.
 */
class DepartureConfirmBottomCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class CardMode { NORMAL, SPECIAL }

    interface OnDepartureBottomLayoutListener {
        fun onTranslationChanged(translationY: Float)

        fun onSizeChanged(w: Int, h: Int, oldw: Int)

        fun onConfirmClicked(cu: RpcPoi?)

        fun onPoiClicked(picPoi: RpcPoi?)
    }

    private val normalCard = DepartureNormalCardLayout(context)
    private val specialCard = DepartureSpecialCardLayout(context)
    private var mode = CardMode.NORMAL
    private var buttonHint: String? = null
    private var listener: OnDepartureBottomLayoutListener? = null

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        addView(normalCard, params)
        addView(specialCard, LayoutParams(params))
        specialCard.visibility = View.GONE
        normalCard.findViewById<View>(R.id.confirm_guide_destination)?.setOnClickListener {
            listener?.onConfirmClicked(normalCard.getConfirmAddress())
        }
        specialCard.findViewById<View>(R.id.confirm_guide_departure)?.setOnClickListener {
            listener?.onConfirmClicked(specialCard.getConfirmAddress())
        }
        normalCard.setItemClickListener(object : DepartureGuideRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(address: RpcPoi?) {
                listener?.onPoiClicked(address)
            }
        })
        specialCard.setItemClickListener(object : DepartureSpecialRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(address: RpcPoi?) {
                listener?.onPoiClicked(address)
            }
        })
        // The guide card unfolding changes the card's height: the host re-reads it.
        normalCard.setBottomCardStateChangeListener(object : DepartureNormalCardLayout.BottomCardStateChangeListener {
            override fun onOffsetChanged(offset: Float) {
                listener?.onTranslationChanged(translationY)
            }

            override fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int) {
                listener?.onTranslationChanged(translationY)
            }
        })
    }

    fun setOnDepartureBottomLayoutListener(listener: OnDepartureBottomLayoutListener?) {
        this.listener = listener
    }

    /** The confirm button's text, for the cards shown from now on. */
    fun setButtonHint(hint: String?) {
        buttonHint = hint
        if (!hint.isNullOrEmpty()) {
            normalCard.setConfirmButtonText(hint)
            specialCard.setConfirmButtonText(hint)
        }
    }

    fun updateCard(departureAddress: DepartureAddress, cardMode: CardMode) {
        mode = cardMode
        if (cardMode == CardMode.SPECIAL) {
            normalCard.visibility = View.GONE
            specialCard.visibility = View.VISIBLE
            specialCard.bindData(departureAddress, buttonHint)
        } else {
            specialCard.visibility = View.GONE
            normalCard.visibility = View.VISIBLE
            normalCard.updateAddress(departureAddress, buttonHint)
        }
    }

    fun getCardMode(): CardMode = mode

    fun setTouchEnable(touchEnable: Boolean) {
        normalCard.setTouchEnable(touchEnable)
        specialCard.setTouchEnable(touchEnable)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.onSizeChanged(w, h, oldw)
        listener?.onTranslationChanged(translationY)
    }
}
