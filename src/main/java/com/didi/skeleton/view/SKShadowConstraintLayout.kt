/*
 * Draws a filled, rounded content background with an optional drop shadow behind a
 * ConstraintLayout's children, and clips the children to the same rectangle. Attributes are read
 * once in init. dealPadding then widens padding on the flagged sides by blur plus offset so the
 * shadow has room inside the view's bounds. updateClipRect turns the measured size into the
 * content rectangle that dispatchDraw both paints and clips to. Setters that change geometry must
 * run dealPadding before updateClipRect and then redraw; the others only invalidate.
 */
package com.didi.skeleton.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.skeleton.R
import kotlin.math.abs

/**
 * Description:阴影背景布局, 在ConstraintLayout的基础上，增加了阴影绘制相关的内容
 */
class SKShadowConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyle: Int = -1) :
        ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Bit flags for shadowShowSide, combined with or; SHOW_ALL is 1|2|4|8, so every side is
         * set.
         */
        const val SHOW_TOP = 1
        const val SHOW_RIGHT = 2
        const val SHOW_BOTTOM = 4
        const val SHOW_LEFT = 8
        const val SHOW_ALL = 15
    }

    // 布局背景色
    private var contentBgColor = Color.WHITE
    /**
     * 整体圆角值
     */
    private var cornerRadius = 0f

    /**
     * 左上角
     */
    private var cornerTopLeftRadius = 0f
    /**
     * 右上角
     */
    private var cornerTopRightRadius = 0f
    /**
     * 右下角
     */
    private var cornerBottomRightRadius = 0f
    /**
     * 左下角
     */
    private var cornerBottomLeftRadius = 0f

    // 需要绘制阴影的四边的xml配置
    var shadowShowSide: Int = SHOW_ALL
    // 布局自身初始的padding值记录
    private var initPaddingLeft: Int = 0
    private var initPaddingRight: Int = 0
    private var initPaddingTop: Int = 0
    private var initPaddingBottom: Int = 0

    /**
     * 内容的rect区域即clipRect,  包裹裁剪范围, 不包括阴影范围
     */
    var clipRect = RectF()
    /**
     * 裁剪路径
     */
    private var clipPath = Path()

    /**
     * Fills clipRect with contentBgColor and carries the shadow layer, so the shadow follows the
     * edges of that rounded rectangle.
     */
    private var shadowPaint: Paint
    /**
     * 阴影模糊半径
     */
    private var shadowBlur = 0f
    /**
     * 阴影颜色
     */
    private var shadowColor = 0
    /**
     * 阴影x偏移量
     */
    private var shadowDx = 0f
    /**
     * 阴影y偏移量
     */
    private var shadowDy = 0f

    /**
     * Attributes are read first because the paint colour and dealPadding depend on them.
     * getInitPadding must run before dealPadding, which overwrites the view's padding.
     */
    init {
        // 加载xml申明的属性
        initAttributes(context, attrs)
        shadowPaint = Paint().apply {
            isAntiAlias = true
            color = contentBgColor
            style = Paint.Style.FILL
        }
        // 先记录自身的padding值,与阴影绘制预留出的padding值合并
        getInitPadding()
        // 阴影绘制区域
        dealPadding()
        // 硬件加速关闭
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Keeps the padding declared in XML so that each dealPadding call rebuilds padding from these
     * base values rather than adding to padding that already includes shadow space.
     */
    private fun getInitPadding() {
        initPaddingLeft = paddingLeft
        initPaddingRight = paddingRight
        initPaddingTop = paddingTop
        initPaddingBottom = paddingBottom
    }

    /**
     * 更新需要裁剪范围, 即为内容区域, 不包括阴影预留出来的区域
     */
    private fun updateClipRect() {
        // Uses the measured size, which is 0 before the first measure, so a call made before
        // layout gives a degenerate rectangle until onSizeChanged runs. Example with all sides
        // flagged, width 200, blur 10, dx 4: left = 14, right = 186.
        var left = 0f
        if (shadowShowSide.containsFlag(SHOW_LEFT)) {
            left = shadowBlur + abs(shadowDx)
        }
        var top = initPaddingTop.toFloat()
        if (shadowShowSide.containsFlag(SHOW_TOP)) {
            top = shadowBlur + abs(shadowDy)
        }
        var right = measuredWidth.toFloat()
        if (shadowShowSide.containsFlag(SHOW_RIGHT)) {
            right = measuredWidth - shadowBlur - abs(shadowDx)
        }
        var bottom = measuredHeight.toFloat()
        if (shadowShowSide.containsFlag(SHOW_BOTTOM)) {
            bottom = measuredHeight - shadowBlur - abs(shadowDy)
        } else {
            bottom -= initPaddingBottom
        }
        clipRect = RectF(left, top, right, bottom)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // The styled attributes are recycled right after reading; missing attributes fall back to
        // a shadow colour of 0, SHOW_ALL and a white content background.
        context.obtainStyledAttributes(attrs, R.styleable.SKShadowConstraintLayout)
                .apply {
                    cornerRadius = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_clipCornerRadius, 0f)
                    cornerTopLeftRadius = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_clipCornerTopLeftRadius, 0f)
                    cornerTopRightRadius = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_clipCornerTopRightRadius, 0f)
                    cornerBottomLeftRadius = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_clipCornerBottomLeftRadius, 0f)
                    cornerBottomRightRadius = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_clipCornerBottomRightRadius, 0f)
                    shadowBlur = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_blur, 0f)
                    shadowColor = getColor(R.styleable.SKShadowConstraintLayout_sk_sc_shadowColor, 0)
                    shadowShowSide = getInt(R.styleable.SKShadowConstraintLayout_sk_sc_shadowShowSide, SHOW_ALL)
                    shadowDx = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_dx, 0f)
                    shadowDy = getDimension(R.styleable.SKShadowConstraintLayout_sk_sc_dy, 0f)
                    contentBgColor = getColor(R.styleable.SKShadowConstraintLayout_sk_sc_contentBgColor, Color.WHITE)

                }.recycle()
    }

    /**
     * 设置背景四个角的圆角半径值
     * @param leftTop 左上角
     * @param rightTop 右上角
     * @param rightBottom 右下角
     * @param leftBottom 左下角
     */
    fun setCornerRadii(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        // Non-zero per-corner values take precedence over cornerRadius when dispatchDraw builds
        // the clip path.
        cornerTopLeftRadius = leftTop
        cornerTopRightRadius = rightTop
        cornerBottomRightRadius = rightBottom
        cornerBottomLeftRadius = leftBottom
        invalidate()
    }

    /**
     * 预留阴影绘制区域
     */
    private fun dealPadding()  {
        // Each flagged side gets blur + |offset| on top of its base padding, truncated by toInt.
        // Example: blur 10.6, dy 4, base top 5 gives 19.
        val finalPaddingLeft = if (shadowShowSide.containsFlag(SHOW_LEFT)) {
            (shadowBlur + abs(shadowDx) + initPaddingLeft).toInt()
        } else {
            initPaddingLeft
        }
        val finalPaddingRight = if (shadowShowSide.containsFlag(SHOW_RIGHT)) {
            (shadowBlur + abs(shadowDx) + initPaddingRight).toInt()
        } else {
            initPaddingRight
        }
        val finalPaddingTop = if (shadowShowSide.containsFlag(SHOW_TOP)) {
            (shadowBlur + abs(shadowDy) + initPaddingTop).toInt()
        } else {
            initPaddingTop
        }
        val finalPaddingBottom = if (shadowShowSide.containsFlag(SHOW_BOTTOM)) {
            (shadowBlur + abs(shadowDy) + initPaddingBottom).toInt()
        } else {
            initPaddingBottom
        }
        // Padding keeps the children out of the shadow band.
        setPadding(finalPaddingLeft, finalPaddingTop, finalPaddingRight, finalPaddingBottom)
    }

    /**
     * The shadow and background are painted before save and clip, so they are not cut off by the
     * clip that follows. The clip then applies only to the children, and restore removes it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas?.apply {
            drawShadow(canvas)
            save()
            clipPath.reset()
            // If any single corner radius is positive, the eight-value radii array (x and y per
            // corner, clockwise from top-left) is used. Otherwise the uniform cornerRadius is
            // used.
            if (cornerTopLeftRadius > 0 || cornerTopRightRadius > 0 || cornerBottomLeftRadius > 0 || cornerBottomRightRadius > 0) {
                clipPath.addRoundRect(clipRect, floatArrayOf(
                        cornerTopLeftRadius,cornerTopLeftRadius,
                        cornerTopRightRadius,cornerTopRightRadius,
                        cornerBottomRightRadius,cornerBottomRightRadius,
                        cornerBottomLeftRadius,cornerBottomLeftRadius), Path.Direction.CCW)
            } else {
                clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CCW)
            }
            clipPath(clipPath)
            super.dispatchDraw(canvas)
            restore()
        }
    }

    private fun drawShadow(canvas: Canvas) {
        // 先设置阴影效果
        if (shadowColor != 0) {
            // A shadow colour of 0 (fully transparent) clears any earlier layer instead of setting
            // one.
            shadowPaint.setShadowLayer(shadowBlur, shadowDx, shadowDy, shadowColor)
        } else {
            shadowPaint.clearShadowLayer() // 清除已存在的阴影
        }
        shadowPaint.color = contentBgColor
        // The background rectangle is painted with the uniform cornerRadius only.
        canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, shadowPaint)
    }

    /**
     * 设置阴影偏移值
     * @param dx x轴偏移
     * @param dy y轴偏移
     */
    fun setShadowOffset(dx: Float, dy: Float) {
        // The offset widens the reserved band on both opposite sides because dealPadding and
        // updateClipRect use its absolute value.
        shadowDx = dx
        shadowDy = dy
        dealPadding() // 重新设置占位区域
        updateClipRect() // 更新裁剪范围
        invalidate()
    }

    /**
     * 设置阴影的显示区域
     * @param flags 区域flag值
     * @param needRefresh 是否需要刷新
     */
    fun setShadowShowSide(flags: Int, needRefresh: Boolean = false) {
        // The padding and clip rectangle are always recomputed. A redraw is forced only when
        // needRefresh is true.
        shadowShowSide = flags
        dealPadding()
        updateClipRect()
        if (needRefresh) {
            invalidate()
        }
    }

    /**
     * Recomputes the content rectangle whenever the size changes. This is the point where the
     * measured size first becomes available.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipRect()
    }

    fun setContentBgColor(@ColorInt contentBgColor: Int) {
        // Colour changes leave the geometry alone, so a redraw is enough.
        this.contentBgColor = contentBgColor
        invalidate()
    }

    fun setCornerRadius(cornerRadius: Float) {
        // Affects the background paint, and the clip path only when every per-corner radius is 0.
        this.cornerRadius = cornerRadius
        invalidate()
    }

    fun setShadowBlur(shadowBlur: Float) {
        // Blur changes the width of the shadow band, so padding and the clip rectangle are rebuilt
        // in the same order as the other geometry setters.
        this.shadowBlur = shadowBlur
        dealPadding()
        updateClipRect()
        invalidate()
    }

    fun setShadowColor(@ColorInt shadowColor: Int) {
        // Setting 0 removes the shadow on the next draw.
        this.shadowColor = shadowColor
        invalidate()
    }

    /**
     * 是否显示在阴影的显示区域
     */
    private fun Int.containsFlag(flag: Int): Boolean {
        // True only when every bit of flag is already set in this. Example: 5 (TOP|BOTTOM) or 2 is
        // 7, which differs from 5, so RIGHT is not contained.
        return this or flag == this
    }
}
