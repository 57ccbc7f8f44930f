/*
 * Draws a rounded, filled rectangle with an optional drop shadow, gradient and stroked border
 * behind the text of an AppCompatTextView. Styled attributes are read once in init, the starting
 * padding is saved, and dealPadding then widens padding on each shadowed side so the text stays
 * inside the content area. onMeasure builds the content rectangle, and the border rectangle when a
 * border width is set, from the same blur and offset values. onDraw paints fill and shadow first,
 * then the text, then the border. Both draw helpers share one Paint and reset it after use, and
 * the rectangles are rebuilt only on the next measure.
 */
package com.didi.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.containsFlag
import com.didi.sdk.util.createPaint
import com.didi.sdk.util.utilReset

/**
 * 该view 深度定制的阴影实现
 * 理论上支持所有的radius
 *
 *
 * <ul>
 * 支持4个阴影方向
 *
 * <li>Shadows Showing On leftSide</li>
 * <li>Shadows Showing On topSide</li>
 * <li>Shadows Showing On rightSide</li>
 * <li>Shadows Showing On bottomSide</li>
 * </ul>
 *
 * <ul>
 * 支持4个渐变方向
 *
 * <li>GRADIENT_LEFT_RIGHT</li>
 * <li>GRADIENT_UP_DOWN</li>
 * <li>GRADIENT_LEFTUP_RIGHTDOWN</li>
 * <li>GRADIENT_RIGHTUP_LEFTDOWN</li>
 * </ul>
 *
 *
 * 增加了
 * 边框
 * 禁用色
 * 内容色
 * 内容色渐变
 * 渐变方向
 * 控制显示的阴影方向 可单独配置 只显示某个方向的阴影
 *
 */
class ShadowTextView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attributeSet, defStyleAttr) {
    /**
     * Fill color when enabled; a gradient shader set in drawShadow draws over it when both
     * gradient colors are nonzero.
     */
    @ColorInt
    private var mContentColor = 0
    /**
     * When positive, onMeasure forces the width (or height) to padding plus this value unless the
     * parent spec is already EXACTLY.
     */
    private var mContentWidth = 0f
    private var mContentHeight = 0f
    private var mShadowColor = 0 // 阴影颜色
    private var mShadowBlur = 0f // 阴影模糊程度
    /**
     * Offsets enter padding and insets only as absolute values, so dx -2 and dx 2 reserve the same
     * space on both horizontal sides.
     */
    private var mDx = 0f
    private var mDy = 0f
    private var mCornerRadius = 0f
    /**
     * Shared by fill and border drawing; each helper calls utilReset afterwards so a shadow layer,
     * shader or stroke style does not carry into the next draw.
     */
    private var mPaint: Paint = createPaint()
    /**
     * Stays null until the first onMeasure; drawShadow draws nothing while it is null.
     */
    private var mContentRf: RectF? = null
    private var mUnEnableColor = 0
    /**
     * Set only when mBorderWidth > 0 at measure time, otherwise drawBorder returns early.
     */
    private var mBorderRf: RectF? = null

    // 控制 只显示的阴影方向
    private var mShadowSides = default_shadowSides
    /**
     * Padding before shadow space is added; dealPadding always starts from these, so repeated
     * calls from setters do not pile up extra padding.
     */
    private var defaultPaddingLeft = 0
    private var defaultPaddingTop = 0
    private var defaultPaddingRight = 0

    private var defaultPaddingBottom = 0
    /**
     * The gradient is used only when both ends are nonzero, so a fully transparent (0) end color
     * turns the gradient off.
     */
    private var mStartColor = 0
    private var mEndColor = 0
    private var mLinearGradient: LinearGradient? = null
    /**
     * Bit flag from st_gradient_angle; if several bits are set, the first match in drawShadow's
     * order wins.
     */
    private var mGradientAngle = DEFAULT_ANGLE
    private var mBorderEnable: Boolean = true
    @ColorInt
    private var mBorderColor = 0
    private var mBorderWidth = 0f

    /**
     * 处理view内部的padding
     */
    private fun dealPadding() {
        // Example: default left padding 10, blur 6, dx -2 gives 10 + 6 + 2 = 18; the sum is
        // truncated by toInt.
        setPadding(
                if (mShadowSides.containsFlag(FLAG_SIDES_LEFT)) (defaultPaddingLeft.toFloat() + mShadowBlur + Math.abs(mDx)).toInt() else defaultPaddingLeft,
                if (mShadowSides.containsFlag(FLAG_SIDES_TOP)) (defaultPaddingTop.toFloat() + mShadowBlur + Math.abs(mDy)).toInt() else defaultPaddingTop,
                if (mShadowSides.containsFlag(FLAG_SIDES_RIGHT)) (defaultPaddingRight.toFloat() + mShadowBlur + Math.abs(mDx)).toInt() else defaultPaddingRight,
                if (mShadowSides.containsFlag(FLAG_SIDES_BOTTOM)) (defaultPaddingBottom.toFloat() + mShadowBlur + Math.abs(mDy)).toInt() else defaultPaddingBottom
        )
    }

    /**
     * 绘制边框
     */
    private fun drawBorder(canvas: Canvas) {
        if (!mBorderEnable || mBorderRf == null) {
            return
        }
        // Stroke is centred on mBorderRf, so half of mBorderWidth falls on each side of that
        // outline.
        mPaint.strokeWidth = mBorderWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.color = mBorderColor
        canvas.drawRoundRect(mBorderRf!!, mCornerRadius, mCornerRadius, mPaint)
        // stroke 之后重置下paint
        mPaint.utilReset()
    }

    /**
     * 绘制内容矩形和阴影
     * @param canvas
     */
    private fun drawShadow(canvas: Canvas) {
        if (mContentRf == null) {
            return
        }

        // 是否生效了
        if (isEnabled) {
            // A zero shadow color skips the layer entirely; shape shadows drawn this way depend on
            // the software layer set in init.
            if (mShadowColor != 0) {
                mPaint.setShadowLayer(mShadowBlur, mDx, mDy, mShadowColor) // 设置阴影
            }

            mPaint.color = mContentColor // 内容颜色
            if (mStartColor != 0 && mEndColor != 0) {
                // Gradient coordinates are in view space, e.g. width 200 runs LEFT_RIGHT from x 0
                // to 200; CLAMP repeats the end colors past the line. The final else spans only
                // width minus horizontal padding.
                mLinearGradient = if (mGradientAngle.containsFlag(GRADIENT_LEFT_RIGHT)) {
                    LinearGradient(
                            0f, 0f, measuredWidth.toFloat(), 0f, mStartColor, mEndColor, Shader.TileMode.CLAMP
                    )
                } else if (mGradientAngle.containsFlag(GRADIENT_UP_DOWN)) {
                    LinearGradient(
                            0f, 0f, 0f, measuredHeight.toFloat(), mStartColor, mEndColor, Shader.TileMode.CLAMP
                    )
                } else if (mGradientAngle.containsFlag(GRADIENT_LEFTUP_RIGHTDOWN)) {
                    LinearGradient(
                            0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), mStartColor, mEndColor,
                            Shader.TileMode.CLAMP
                    )
                } else if (mGradientAngle.containsFlag(GRADIENT_RIGHTUP_LEFTDOWN)) {
                    LinearGradient(
                            measuredWidth.toFloat(), 0f, 0f, measuredHeight.toFloat(), mStartColor, mEndColor,
                            Shader.TileMode.CLAMP
                    )
                } else {
                    LinearGradient(
                            0f, 0f, (width - this.paddingLeft - this.paddingRight).toFloat(), 0f, mStartColor, mEndColor,
                            Shader.TileMode.CLAMP
                    )
                }
                mPaint.shader = mLinearGradient
            }

        } else {
            // A disabled view gets neither shadow nor gradient, only the disabled color.
            mPaint.color = mUnEnableColor // 禁用色
        }
        canvas.drawRoundRect(mContentRf!!, mCornerRadius, mCornerRadius, mPaint)
        mPaint.utilReset()
    }

    private fun getInitPadding() {
        defaultPaddingLeft = paddingLeft
        defaultPaddingRight = paddingRight
        defaultPaddingTop = paddingTop
        defaultPaddingBottom = paddingBottom
    }

    /**
     * initAttrs must run before dealPadding because padding uses blur and offsets, and
     * getInitPadding must run before it so the saved padding excludes shadow space.
     */
    init {
        initAttrs(context, attributeSet)
        getInitPadding()
        dealPadding()
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun initAttrs(context: Context, attributeSet: AttributeSet?) {
        // Each attribute falls back to the default given here when unset; the TypedArray is
        // recycled at the end of the method.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.ShadowTextView)
        mShadowColor = a.getColor(R.styleable.ShadowTextView_st_shadowColor, 0)
        mShadowBlur = a.getDimension(R.styleable.ShadowTextView_st_shadowBlur, 0f)
        mDx = a.getDimension(R.styleable.ShadowTextView_st_dx, 0f)
        mDy = a.getDimension(R.styleable.ShadowTextView_st_dy, 0f)
        mCornerRadius = a.getDimension(R.styleable.ShadowTextView_st_cornerRadius, 0f)
        mBorderWidth = a.getDimension(R.styleable.ShadowTextView_st_borderWidth, 0f)
        // Border color defaults to DEFAULT_SHADOW_COLOR, which is black.
        mBorderColor = a.getColor(R.styleable.ShadowTextView_st_borderColor, DEFAULT_SHADOW_COLOR)
        mContentWidth = a.getDimension(R.styleable.ShadowTextView_st_content_width, 0f)
        mContentHeight = a.getDimension(R.styleable.ShadowTextView_st_content_height, 0f)
        mContentColor = a.getColor(R.styleable.ShadowTextView_st_content_color, DEFAULT_CONTENT_COLOR)
        mStartColor = a.getColor(R.styleable.ShadowTextView_st_start_color, 0)
        mEndColor = a.getColor(R.styleable.ShadowTextView_st_end_color, 0)
        // Bitmask of FLAG_SIDES_* values; the default 15 shows all four sides.
        mShadowSides = a.getInt(R.styleable.ShadowTextView_st_shadowShowSide, default_shadowSides)
        mGradientAngle = a.getInt(R.styleable.ShadowTextView_st_gradient_angle, DEFAULT_ANGLE)
        mUnEnableColor = a.getColor(R.styleable.ShadowTextView_st_unEnableColor, DEFAULT_UN_ENABLE_COLOR)
        mBorderEnable = a.getBoolean(R.styleable.ShadowTextView_st_borderEnable, true)
        a.recycle()
    }

    fun getCornerRadius(): Float {
        return mCornerRadius
    }

    fun setCornerRadius(corner: Float) {
        mCornerRadius = corner
    }

    /**
     * Fill before super.onDraw keeps the text above it; the border is drawn last so it sits over
     * both.
     */
    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        drawShadow(canvas)
        super.onDraw(canvas)
        drawBorder(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var specWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        var specHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        var specWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        var specHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Example: content width 100 with left and right padding 18 each gives an exact width of
        // 136, replacing wrap_content or AT_MOST; the padding already holds the shadow space.
        if (mContentWidth > 0 && specWidthMode != MeasureSpec.EXACTLY) {
            specWidthSize = (paddingLeft + paddingRight + mContentWidth).toInt()
            specWidthMode = MeasureSpec.EXACTLY
        }
        if (mContentHeight > 0 && specHeightMode != MeasureSpec.EXACTLY) {
            specHeightSize = (paddingTop + paddingBottom + mContentHeight).toInt()
            specHeightMode = MeasureSpec.EXACTLY
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(specWidthSize, specWidthMode),
                MeasureSpec.makeMeasureSpec(specHeightSize, specHeightMode)
        )
        // Content rect is inset by blur plus |dx| or |dy| only on sides in mShadowSides; matches
        // dealPadding. Example: blur 6, dx 2 gives left 8 and right measuredWidth - 8. A side
        // without shadow goes to the view edge.
        mContentRf = RectF(
                if (mShadowSides.containsFlag(FLAG_SIDES_LEFT)) mShadowBlur + Math.abs(mDx) else 0f,  // left
                if (mShadowSides.containsFlag(FLAG_SIDES_TOP)) mShadowBlur + Math.abs(mDy) else 0f,  // top
                if (mShadowSides.containsFlag(FLAG_SIDES_RIGHT)) measuredWidth - mShadowBlur - Math.abs(mDx) else measuredWidth.toFloat(),  // right
                if (mShadowSides.containsFlag(FLAG_SIDES_BOTTOM)) measuredHeight - mShadowBlur - Math.abs(mDy) else measuredHeight.toFloat() // bottom
        )
        // 边框只绘制线 不绘制填充色
        if (mBorderWidth > 0) {
            // Grows the content rect by a third of the border width per side; with width 3 the
            // outline moves out 1, so the stroke covers from 2.5 outside to 0.5 inside the content
            // edge.
            val margin = mBorderWidth / 3
            mBorderRf = RectF(
                    mContentRf!!.left - margin, mContentRf!!.top - margin, mContentRf!!.right + margin, mContentRf!!.bottom + margin
            )
        }
    }

    fun setBorderEnable(borderEnable: Boolean) {
        mBorderEnable = borderEnable
    }

    /**
     * 设置内容色 并清除渐变色
     */
    fun setContentColor(@ColorInt contentColorInt: Int) {
        // Zeroing both gradient ends makes drawShadow skip the shader, so the plain color shows.
        mContentColor = contentColorInt
        mStartColor = 0
        mEndColor = 0
    }

    /**
     * 设置内容色 并清除渐变色
     */
    fun setContentColorRes(@ColorRes contentColorRes: Int) {
        // Uses the theme-less Resources.getColor(int) lookup.
        mContentColor = resources.getColor(contentColorRes)
        mStartColor = 0
        mEndColor = 0
    }

    /**
     * Only padding is updated here; the content rect keeps the old inset until the next measure.
     */
    fun setDx(dx: Float) {
        mDx = dx
        dealPadding()
    }

    fun setDy(dy: Float) {
        mDy = dy
        dealPadding()
    }

    fun setGradientColor(
            @ColorInt startColorInt: Int, @ColorInt endColorInt: Int
    ) {
        // Content color is left as is; when both values are nonzero the gradient shader covers it.
        mStartColor = startColorInt
        mEndColor = endColorInt
    }

    fun setShadowColor(
            @ColorInt shadowColorInt: Int,
            shadowBlur: Float
    ) {
        mShadowColor = shadowColorInt
        mShadowBlur = shadowBlur
        dealPadding()
    }

    fun setShadowColorRes(
            @ColorRes shadowColorRes: Int, @DimenRes shadowBlurRes: Int
    ) {
        mShadowColor = resources.getColor(shadowColorRes)
        // Blur is read as a dimension in pixels and then added to padding by dealPadding.
        mShadowBlur = resources.getDimension(shadowBlurRes)
        dealPadding()
    }

    companion object {
        /**
         * Side flags are single bits (top 1, right 2, bottom 4, left 8) combined by OR;
         * FLAG_SIDES_ALL is all four.
         */
        private const val FLAG_SIDES_LEFT = 8
        private const val FLAG_SIDES_TOP = 1
        private const val FLAG_SIDES_RIGHT = 2
        private const val FLAG_SIDES_BOTTOM = 4
        private const val FLAG_SIDES_ALL = 15
        /**
         * Gradient direction bits, tested in drawShadow in this order.
         */
        const val GRADIENT_LEFT_RIGHT = 1
        const val GRADIENT_UP_DOWN = 2
        const val GRADIENT_LEFTUP_RIGHTDOWN = 4
        const val GRADIENT_RIGHTUP_LEFTDOWN = 8

        /**
         * 边框阴影默认属性
         */
        const val default_shadowSides = FLAG_SIDES_ALL

        /**
         * 默认阴影颜色
         */
        const val DEFAULT_SHADOW_COLOR = Color.BLACK

        /**
         * 默认内容颜色
         */
        const val DEFAULT_CONTENT_COLOR = Color.WHITE

        /**
         * 默认禁用色
         */
        const val DEFAULT_UN_ENABLE_COLOR = Color.LTGRAY
        const val DEFAULT_ANGLE = GRADIENT_LEFT_RIGHT // 默认渐变角度
    }
}
