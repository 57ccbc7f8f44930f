/*
 * Manages one shared departure live gallery card, which it gets from MapFlowCardManger under the
 * key "departure_live_gallery_type". showCard builds the card once, gives it a 15 dp top margin
 * and moves it into the given container. display makes the card visible, and when the card was
 * hidden it also tells the manager and slides the card up; hide only sets it gone. dismiss tears
 * everything down: it destroys the card, clears the manager's card and drops the shared instance,
 * so showCard must run again on the next getInstance result.
 */
package com.sdk.address.address.confirm.departure

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import com.didi.map.element.card.MapFlowCardManger
import com.didi.map.element.card.entity.MapFlowControllCallback
import com.didi.map.element.card.entity.MapFlowInputConfig
import com.didi.map.element.card.gallery.DepartureLiveGalleryView
import com.sdk.address.animation.AnimationInterPolatorManager
import com.sdk.address.util.PoiSelectUtils

class DepartureLiveViewDialog {
    private var cardView: View? = null
    private var listener: OnLiveViewDialogListener? = null
    private var animator: ObjectAnimator? = null

    /**
     * Empties the target container and detaches the card from its previous parent before adding
     * it, because a view can have only one parent. Does nothing until showCard has created the
     * card.
     */
    fun attachCardView(viewGroup: ViewGroup?) {
        val cardView = cardView
        if (cardView == null || viewGroup == null) {
            return
        }
        viewGroup.removeAllViews()
        val parent = cardView.parent as ViewGroup?
        parent?.removeView(cardView)
        viewGroup.addView(cardView)
    }

    fun animateIn() {
        val view = cardView
        if (view == null) {
            return
        }
        // Cancels a slide that is still running, so two animators never drive translationY at
        // once.
        if (animator != null && animator?.isRunning == true) {
            animator?.cancel()
        }

        // Slides the card from one card height below its resting place up to 0. For example, a 300
        // px card starts at translationY 300; a card that is not yet laid out has height 0 and
        // does not move.
        val cur = view.height.toFloat()
        val ot = 0f
        val animator = ObjectAnimator.ofFloat(view, "translationY", cur, ot)
        animator.duration = 200
        animator.interpolator = AnimationInterPolatorManager.getInstance().createEaseOutInterpolator()
        this.animator = animator
        animator.start()
    }

    fun hide() {
        cardView?.visibility = View.GONE
    }

    /**
     * Returns at once if a card already exists, so repeated calls reuse that card. If the manager
     * yields no model, no card is created.
     */
    fun showCard(viewGroup: ViewGroup?) {
        if (cardView != null) {
            return
        }
        val callback: MapFlowControllCallback = object : MapFlowControllCallback {

            override fun isCardDialogShow(): Boolean {
                return cardView != null && cardView!!.visibility == View.VISIBLE
            }

            override fun onAddressNotExists() {
                cardView?.visibility = View.GONE
                listener?.onAddressNotExists()
            }

            // A close request from the card runs the full dismiss teardown.
            override fun onCloseCardDialog() {
                dismiss()
            }
        }
        val config = MapFlowInputConfig("departure_live_gallery_type", callback)
        config.setHideCloseButton(true)
        val mapFlowOutPutModel = MapFlowCardManger.getInstance().getMapFlowOutPutModel(config)
        if (mapFlowOutPutModel == null) {
            cardView?.visibility = View.GONE
            return
        }
        cardView = mapFlowOutPutModel.view
        // The card needs a 15 dp top margin. If it has no layout params, MarginLayoutParams are
        // created; if its params are not margin params, they are copied into margin params.
        if (cardView != null) {
            if (cardView!!.layoutParams == null) {
                val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.topMargin = PoiSelectUtils.dp2px(cardView!!.context, 15f).toInt()
                cardView!!.layoutParams = layoutParams
            } else {
                val mgLayoutParams = cardView!!.layoutParams as? ViewGroup.MarginLayoutParams
                        ?: ViewGroup.MarginLayoutParams(cardView!!.layoutParams)
                mgLayoutParams.topMargin = PoiSelectUtils.dp2px(cardView!!.context, 15f).toInt()
                cardView!!.layoutParams = mgLayoutParams
            }
        }
        attachCardView(viewGroup)
    }

    fun isShowing(): Boolean {
        return cardView != null && cardView!!.visibility == View.VISIBLE
    }

    fun dismiss() {
        cardView?.visibility = View.GONE
        if (animator != null) {
            animator!!.cancel()
        }
        // Dropping the shared instance makes getInstance build a new dialog next time.
        instance = null
        if (cardView is DepartureLiveGalleryView) {
            (cardView as DepartureLiveGalleryView).destroy()
        }
        cardView = null
        MapFlowCardManger.getInstance().clearCardView("departure_live_gallery_type")
    }

    fun display() {
        if (cardView == null) {
            return
        }
        // The manager is notified and the slide runs only on a change from hidden to visible, so
        // calling display on a card that is already shown changes nothing.
        if (cardView!!.visibility != View.VISIBLE) {
            MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("departure_live_gallery_type", true)
            animateIn()
        }
        cardView?.visibility = View.VISIBLE
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: DepartureLiveViewDialog? = null

        /**
         * Creates the shared dialog lazily, on the first call or on the first call after dismiss.
         */
        fun getInstance(): DepartureLiveViewDialog {
            if (instance == null) {
                instance = DepartureLiveViewDialog()
            }
            return instance!!
        }
    }
}
