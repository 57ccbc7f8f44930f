/*
 * Calls a listener's onExpose when its view first becomes fully visible inside a NestedScrollView.
 * Callers register listeners, each supplying one view, and attach the helper to scroll events,
 * global layout, or both; each such event checks every listener again. A tag on each view under
 * R.id.expose_tag records whether onExpose has already fired, so a view fires again only after it
 * has been at least partly hidden. The list is copy-on-write, so a listener can be added or
 * removed during a pass without an exception.
 */
package com.sdk.address.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.sdk.address.R
import java.util.concurrent.CopyOnWriteArrayList

class NestScrollViewExposeHelper : NestedScrollView.OnScrollChangeListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    private val listeners: CopyOnWriteArrayList<OnExposeListener> = CopyOnWriteArrayList()

    /**
     * 判断单个ITEM 是否完全展示
     */
    private fun isViewFullyVisible(view: View): Boolean {
        val visibleRect = Rect()
        // The rect is in the view's own coordinates. For a 200 px view with 50 px clipped at the
        // top, top is 50, so the view does not count as fully visible.
        view.getLocalVisibleRect(visibleRect)  // 获取当前可见区域（相对View自身）
        val fullHeight = view.height

        // 判断可见区域是否等于控件的完整高度
        return visibleRect.top == 0
                && visibleRect.bottom == fullHeight
    }

    private fun notifyExposure() {
        listeners.forEach {
            val view = it.getView()
            // Detached views are skipped and keep their current tag.
            if (view.isAttachedToWindow) {
                //1.完全可见，并且没有标记
                if (isViewFullyVisible(view)) {
                    if (view.getTag(R.id.expose_tag) != true) {
                        it.onExpose()
                        view.setTag(R.id.expose_tag, true)
                    }
                } else {//2.非完全可见，取消标记
                    view.setTag(R.id.expose_tag, false)
                }
            }
        }
    }

    fun addOnExposeListener(listener: OnExposeListener) {
        // Duplicates are ignored. Resetting the tag lets the first fully visible check fire
        // onExpose.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            listener.getView().setTag(R.id.expose_tag, false)
        }
    }

    fun removeOnExposeListener(listener: OnExposeListener) {
        listeners.remove(listener)
    }

    fun observeGlobalLayout(nestedScrollView: NestedScrollView) {
        nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun observeScroll(nestedScrollView: NestedScrollView) {
        // This replaces any scroll listener already set on that view.
        nestedScrollView.setOnScrollChangeListener(this)
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        notifyExposure()
    }

    override fun onGlobalLayout() = notifyExposure()

    interface OnExposeListener {

        fun getView(): View

        fun onExpose()
    }
}
