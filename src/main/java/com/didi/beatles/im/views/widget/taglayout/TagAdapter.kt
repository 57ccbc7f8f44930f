package com.didi.beatles.im.views.widget.taglayout

import android.view.View
import android.view.ViewGroup

/**
 * 子item的绑定适配器
 * @property onCreateView 创建ItemView的地方
 * @property onBindView 对创建的ItemView进行数据绑定的地方
 * @property getChildMiniWidth 对于想内部缩放宽的view，提供的最小缩放宽度的方式
 * @property onSelectView 选中Item回调的代理方法，修改TextView的属性，或者替换state的background的效果，但是注意的是如果背景替换背景会导致layout的padding等参数失效，slector也支持
 */
abstract class TagAdapter {
    abstract fun onCreateView(parent: ViewGroup): View
    abstract fun onBindView(itemView: View, position: Int)
    /**
     * Only called when a child does not fit at the end of a line; the child is squeezed only if
     * the space left is larger than this value.
     */
    abstract fun getChildMiniWidth(childView: View): Int
    /**
     * Called after the view's selected state is toggled, with the new state.
     */
    abstract fun onSelectView(itemView: View, isSelect: Boolean)
    abstract fun getItemCount(): Int
}
