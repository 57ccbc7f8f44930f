package com.didi.beatles.im.views.bottombar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.beatles.im.utils.IMLog

/**
 * A bar at the bottom of the chat page (the input bar, the complaint bar ...): made for the page's
 * activity with [instantiate], told which page opened the chat, it puts the view that
 * [onCreateView] makes into the page's bottom container and takes it out again.
 */
abstract class IMBaseBottomBar {

    protected var activity: Activity? = null
        private set

    /** Which page opened the chat (the chat page's source extra, -1 when none). */
    protected var activityFrom: Int = -1
        private set

    /** The bar's view while it is in a container, else null. */
    var bottomView: View? = null
        private set

    private var parent: ViewGroup? = null

    abstract fun onCreateView(inflater: LayoutInflater?, rootView: ViewGroup?): View

    fun setActivityFrom(source: Int) {
        activityFrom = source
    }

    /**
     * Makes the bar's view and adds it at the end of the container; a bar already in a container
     * stays where it is, and without a container nothing is made.
     */
    fun attachToParent(parent: ViewGroup?) {
        if (parent == null || bottomView != null) {
            return
        }
        val view = onCreateView(LayoutInflater.from(parent.context), parent)
        parent.addView(view)
        this.parent = parent
        bottomView = view
    }

    /**
     * Takes the bar's view out of its container.
     */
    fun dettachFromParent() {
        bottomView?.let { parent?.removeView(it) }
        bottomView = null
        parent = null
    }

    /** Called once the page has put the bar in place. */
    open fun onActivityCreate() {
    }

    companion object {
        private const val TAG = "IMBaseBottomBar"

        /**
         * A new bar of that class for the activity; null when the class can't be made (it needs a
         * constructor without arguments).
         */
        @JvmStatic
        fun instantiate(activity: Activity, barClass: Class<out IMBaseBottomBar>): IMBaseBottomBar? {
            return try {
                barClass.getDeclaredConstructor().newInstance().also { it.activity = activity }
            } catch (e: ReflectiveOperationException) {
                IMLog.e(TAG, "instantiate " + barClass.name + " failed: " + e)
                null
            }
        }
    }
}
