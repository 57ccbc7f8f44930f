package com.sdk.address.address.bottom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.sdk.address.util.NestScrollViewExposeHelper

/**
 * 简单 Footer View — 封装通用的 Footer 容器 + 点击监听。
 *
 * ## 使用方式
 * 1. 实现 [layoutId] 提供子类布局
 * 2. [parentLayoutParam] 默认返回 ViewGroup.LayoutParams（宽 WRAP_CONTENT、高 WRAP_CONTENT）
 * 3. 在子类的 [onClick] 中处理点击事件
 */
public abstract class SimpleFooterView(context: Context) :
    FrameLayout(context), View.OnClickListener, NestScrollViewExposeHelper.OnExposeListener {
    val mRoot: View

    /**
     * layoutId and parentLayoutParam are read here, before subclass constructors run, so overrides
     * must not rely on subclass fields.
     */
    init {
        // With this as root, inflate attaches the layout and returns this footer, not the inflated
        // child.
        mRoot = View.inflate(context, layoutId, this)
        layoutParams = parentLayoutParam
        // The whole footer is clickable; the default onClick does nothing.
        setOnClickListener(this)
    }

    /** 提供子类布局资源 ID（由 [View.inflate] 加载为内部子 View） */
    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * 父容器 LayoutParams — 由 FrameLayout 自身持有。
     * 默认实现 WRAP_CONTENT × WRAP_CONTENT，子类可覆写做特殊布局。
     */
    open val parentLayoutParam: ViewGroup.LayoutParams
        get() = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    override fun onClick(v: View?) {}

    override fun getView(): View = this

    override fun onExpose() {
        //曝光
    }
}
