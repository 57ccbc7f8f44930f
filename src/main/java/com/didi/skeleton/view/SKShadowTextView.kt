/*
 * Draws a text view over a rounded content rectangle with an optional drop shadow, solid or
 * horizontal-gradient fill, and border. Padding is grown on each enabled side by shadow blur plus
 * offset, so the text stays inside the content rectangle and the shadow has room. The original
 * padding is kept so that this growth can be recomputed without stacking. onMeasure sizes the view
 * and rebuilds the rectangles; onDraw paints shadow, border and then text with one shared Paint
 * that is reset after each use. Touches land only inside the content area plus the original
 * padding.
 */
package com.didi.skeleton.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatTextView
import com.didi.skeleton.R
import com.didi.skeleton.util.createPaint
import com.didi.skeleton.util.hasSide
import com.didi.skeleton.util.parseColorIfValid
import com.didi.skeleton.util.resetPaint
import com.didi.skeleton.util.runIfNotNullOrEmpty
import kotlin.math.abs

class SKShadowTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {
    /**
     * Side flags are bits that can be OR-ed together and are tested with hasSide; SHOW_ALL_SIDES
     * is 0x0F.
     */
    companion object {
        const val SIDE_LEFT = 0x01
        const val SIDE_RIGHT = 0x02
        const val SIDE_BOTTOM = 0x04
        const val SIDE_TOP = 0x08
        const val SHOW_ALL_SIDES = SIDE_LEFT or SIDE_RIGHT or SIDE_BOTTOM or SIDE_TOP
        const val DEFAULT_SHADOW_SIDES = SHOW_ALL_SIDES
        const val BLACK_COLOR = Color.BLACK
        const val WHITE_COLOR = Color.WHITE
        const val DEFAULT_DISABLED_COLOR = 0xFFCCCCCC.toInt()
    }

    /**
     * Zero means no shadow layer is set in drawShadow.
     */
    @ColorInt
    private var shadowColor = 0

    @ColorInt
    private var contentColor = 0

    /**
     * The gradient is used only while startColor and endColor are both non-zero, so fully
     * transparent black cannot be a gradient end.
     */
    @ColorInt
    private var startColor = 0

    @ColorInt
    private var endColor = 0
    private var shadowBlur = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f
    private var cornerRadius = 0f
    @ColorInt
    private var unEnableColor = 0
    @ColorInt
    private var borderColor = 0
    private var borderEnable = true
    private var borderWidth = 0f
    /**
     * A value above zero fixes the content size in onMeasure unless the parent already gives an
     * exact size.
     */
    private var contentWidth = 0f
    private var contentHeight = 0f

    /**
     * Shared by drawShadow and drawBorder, and reset after each draw so shadow, shader and stroke
     * settings do not carry over.
     */
    private val paint = createPaint()
    /**
     * Set only by updateRects, so it stays uninitialized until the first measure.
     */
    private lateinit var mContentRf: RectF
    private var shadowGradient: LinearGradient? = null

    //padding重新布局前的
    private var paddingLeftInit = 0
    private var paddingRightInit = 0
    private var paddingTopInit = 0
    private var paddingBottomInit = 0
    private var shadowSides: Int = DEFAULT_SHADOW_SIDES

    /**
     * Attributes must be read before dealPadding, and the XML padding must be captured before
     * dealPadding overwrites it. A software layer lets the shadow layer on the round rect render.
     */
    init {
        paint.flags = Paint.ANTI_ALIAS_FLAG
        initAttrs(context, attributeSet)
        getInitPadding()
        dealPadding()
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun getInitPadding() {
        paddingLeftInit = paddingLeft
        paddingRightInit = paddingRight
        paddingTopInit = paddingTop
        paddingBottomInit = paddingBottom
    }

    private fun initAttrs(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SKShadowTextView)
        shadowColor = typedArray.getColor(R.styleable.SKShadowTextView_sk_shadowColor, 0)
        shadowBlur = typedArray.getDimension(R.styleable.SKShadowTextView_sk_shadowBlur, 0f)
        shadowDx = typedArray.getDimension(R.styleable.SKShadowTextView_sk_dx, 0f)
        shadowDy = typedArray.getDimension(R.styleable.SKShadowTextView_sk_dy, 0f)
        cornerRadius = typedArray.getDimension(R.styleable.SKShadowTextView_sk_cornerRadius, 0f)
        borderWidth = typedArray.getDimension(R.styleable.SKShadowTextView_sk_borderWidth, 0f)
        borderColor =
            typedArray.getColor(R.styleable.SKShadowTextView_sk_borderColor, Color.BLACK)
        contentWidth = typedArray.getDimension(R.styleable.SKShadowTextView_sk_content_width, 0f)
        contentHeight = typedArray.getDimension(R.styleable.SKShadowTextView_sk_content_height, 0f)
        contentColor =
            typedArray.getColor(R.styleable.SKShadowTextView_sk_content_color, Color.WHITE)
        startColor = typedArray.getColor(R.styleable.SKShadowTextView_sk_start_color, 0)
        endColor = typedArray.getColor(R.styleable.SKShadowTextView_sk_end_color, 0)
        shadowSides = typedArray.getInt(R.styleable.SKShadowTextView_sk_shadowShowSide, DEFAULT_SHADOW_SIDES)
        unEnableColor = typedArray.getColor(R.styleable.SKShadowTextView_sk_unEnableColor, DEFAULT_DISABLED_COLOR)
        borderEnable = typedArray.getBoolean(R.styleable.SKShadowTextView_sk_borderEnable, true)
        typedArray.recycle()
    }

    /**
     * Padding is always built from the saved initial values, so repeated calls replace the growth
     * instead of adding to it. For example, blur 8, dx -3 and initial left padding 4 give left
     * padding 15. The absolute offset is used on both opposite sides.
     */
    private fun dealPadding() {
        setPadding(
            if (shadowSides hasSide SIDE_LEFT) (shadowBlur + abs(shadowDx) + paddingLeftInit).toInt() else paddingLeftInit,
            if (shadowSides hasSide SIDE_TOP) (shadowBlur + abs(shadowDy) + paddingTopInit).toInt() else paddingTopInit,
            if (shadowSides hasSide SIDE_RIGHT) (shadowBlur + abs(shadowDx) + paddingRightInit).toInt() else paddingRightInit,
            if (shadowSides hasSide SIDE_BOTTOM) (shadowBlur + abs(shadowDy) + paddingBottomInit).toInt() else paddingBottomInit
        )
    }

    private var borderRf: RectF? = null
    /**
     * Uses the same per-side inset as dealPadding, so the content rectangle lines up with the
     * padded area. For example, measured width 100, blur 8 and dx 3 put the right edge at 89.
     */
    private fun updateRects() {
        val left = if (shadowSides hasSide SIDE_LEFT) shadowBlur + abs(shadowDx) else 0f
        val top = if (shadowSides hasSide SIDE_TOP) shadowBlur + abs(shadowDy) else 0f
        val right =
            if (shadowSides hasSide SIDE_RIGHT) measuredWidth.toFloat() - shadowBlur - abs(shadowDx) else measuredWidth.toFloat()
        val bottom =
            if (shadowSides hasSide SIDE_BOTTOM) measuredHeight.toFloat() - shadowBlur - abs(shadowDy) else measuredHeight.toFloat()
        mContentRf = RectF(left, top, right, bottom)

        // The stroke is centered on its path, so insetting by half the width keeps the whole
        // border inside the content rectangle.
        if (borderWidth > 0) {
            val inset = borderWidth / 2
            borderRf = RectF(mContentRf.left + inset, mContentRf.top + inset, mContentRf.right - inset, mContentRf.bottom - inset)
        }
    }


    private fun drawShadow(canvas: Canvas) {
        // Nothing is drawn before the first measure has built the rectangle.
        if (!::mContentRf.isInitialized) {
            return
        }
        if (isEnabled) {
            if (shadowColor != 0) {
                paint.setShadowLayer(shadowBlur, shadowDx, shadowDy, shadowColor)
            }
            // The gradient runs horizontally from x 0 to the width minus padding and is clamped
            // beyond that. It is not shifted by the left inset.
            if (startColor != 0 && endColor != 0) {
                shadowGradient = LinearGradient(
                    0f, 0f, (width - paddingLeft - paddingRight).toFloat(), 0f,
                    startColor, endColor, Shader.TileMode.CLAMP
                )
                paint.shader = shadowGradient
            } else {
                paint.color = contentColor
            }
        } else {
            // When the view is disabled, the shadow layer and gradient are skipped and the
            // rectangle is filled flat.
            paint.color = unEnableColor
        }
        canvas.drawRoundRect(mContentRf, cornerRadius, cornerRadius, paint)
        paint.resetPaint()
    }

    /**
     * Clears the gradient colors so drawShadow falls back to this solid color. The change shows on
     * the next draw.
     */
    fun setContentColor(@ColorInt contentColor: Int) {
        this.contentColor = contentColor
        startColor = 0
        endColor = 0
    }

    fun setContentColorRes(@ColorRes contentColorRes: Int) {
        this.contentColor = resources.getColor(contentColorRes)
        startColor = 0
        endColor = 0
    }

    fun setGradientColor(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
    }

    fun setCornerRadius(corner: Float) {
        cornerRadius = corner
    }

    /**
     * Draws only after updateRects has created borderRf, which needs a positive border width at
     * measure time.
     */
    fun drawBorder(canvas: Canvas) {
        if (borderEnable) {
            borderRf?.let { rect ->
                paint.strokeWidth = borderWidth
                paint.style = Paint.Style.STROKE
                paint.color = borderColor
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
                paint.resetPaint()
            }
        }
    }

    /**
     * Only the padding is recomputed here. setPadding requests a layout, and the next onMeasure
     * rebuilds the rectangles.
     */
    fun setShadowColor(@ColorInt shadowColor: Int, shadowBlur: Float) {
        this.shadowColor = shadowColor
        this.shadowBlur = shadowBlur
        dealPadding()
    }

    fun setShadowColorRes(@ColorRes shadowColorRes: Int, @DimenRes shadowBlurRes: Int) {
        this.shadowColor = resources.getColor(shadowColorRes)
        this.shadowBlur = resources.getDimension(shadowBlurRes)
        dealPadding()
    }

    fun setDx(dx: Float) {
        this.shadowDx = dx
        dealPadding()
    }

    fun setDy(dy: Float) {
        this.shadowDy = dy
        dealPadding()
    }

    /**
     * The rectangles are rebuilt right away from the last measured size, before the padding
     * changes.
     */
    fun setShadowSides(shadowSides: Int) {
        this.shadowSides = shadowSides
        updateRects()
        dealPadding()
    }

    /**
     * Order matters: the text from super.onDraw is painted on top of the shadow and border.
     */
    override fun onDraw(canvas: Canvas) {
        drawShadow(canvas)
        drawBorder(canvas)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Forces an exact size only when the parent did not. For example, contentWidth 100 with
        // padding 15 on each side gives width 130.
        if (contentWidth > 0 && widthMode != MeasureSpec.EXACTLY) {
            width = (paddingLeft + paddingRight + contentWidth).toInt()
            widthMode = MeasureSpec.EXACTLY
        }
        if (contentHeight > 0 && heightMode != MeasureSpec.EXACTLY) {
            height = (paddingTop + paddingBottom + contentHeight).toInt()
            heightMode = MeasureSpec.EXACTLY
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, widthMode),
            MeasureSpec.makeMeasureSpec(height, heightMode)
        )
        // Runs after super.onMeasure so measuredWidth and measuredHeight hold the final size.
        updateRects()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        // Only ACTION_DOWN is handled here; every other action goes to the superclass.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                // Subtracting the initial padding from the current padding leaves only the shadow
                // growth, so the hit area is the view minus that growth. For example, height 60,
                // bottom padding 15 and initial padding 4 accept y up to 49.
                if (y <= height - paddingBottom + paddingBottomInit && y >= paddingTop - paddingTopInit
                    && x <= width - paddingRight + paddingRightInit && x >= paddingLeft - paddingLeftInit
                ) {
                    // The click fires on press rather than release. A disabled view still consumes
                    // the press without clicking.
                    if (isEnabled) performClick()
                    return true
                }
                // Returning false for a press in the shadow margin lets the touch pass to views
                // behind this one.
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Overridden to pair with the performClick call made from onTouchEvent.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * 配置柔光渐变
     */
    fun setConfig(cfg: StvConfig?) {
        // A null config changes nothing, and every null field in a config keeps the current value.
        // The background is made transparent so only the drawn round rectangle shows.
        cfg?.also {
            setBackgroundColor(Color.TRANSPARENT)
            it.contentColor?.let { contentColor = it }
            // A missing first entry falls back to white and a missing second entry to the first
            // color, so one entry gives a flat fill through the gradient path. contentColor set
            // here does not clear the gradient, and a gradient still wins in drawShadow.
            it.gradientColors?.runIfNotNullOrEmpty {
                startColor = getOrNull(0).parseColorIfValid(Color.WHITE)
                endColor = getOrNull(1).parseColorIfValid(startColor)
            }
            it.cornerRadius?.let { cornerRadius = it }
            it.borderWidth?.let { borderWidth = it }
            it.borderColor?.let { borderColor = it }

            // A text size of zero or less keeps the current size.
            if (it.textSize > 0) {
                textSize = it.textSize
            }
            text = it.text
            it.textColor?.let { setTextColor(it) }
            it.typeface?.let { typeface = it }
            it.maxLines?.let { maxLines = it }
            isEnabled = it.enabled
            ellipsize = it.ellipsize
            shadowSides = it.shadowSides
            // Padding must be redone after shadowSides changes. The content size fields set below
            // take effect at the next measure.
            dealPadding()
            contentHeight = it.contentHeight
            contentWidth = it.contentWidth
            invalidate()
        }
    }

    fun setBorderEnable(borderEnable: Boolean) {
        this.borderEnable = borderEnable
    }

    /**
     * Holds optional settings for setConfig, where null fields are skipped. textSize, enabled,
     * ellipsize, shadowSides and the content sizes are always applied.
     */
    class StvConfig {
        var contentColor: Int? = null

        var gradientColors: List<String>? = null

        var cornerRadius: Float? = null

        var borderWidth: Float? = null

        var borderColor: Int? = null

        var text: CharSequence? = null

        var textColor: Int? = null

        var typeface: Typeface? = null

        var textSize: Float = 0f

        var maxLines: Int? = null

        var ellipsize: TextUtils.TruncateAt? = TextUtils.TruncateAt.END

        var enabled: Boolean = true

        var shadowSides: Int = SHOW_ALL_SIDES

        var contentWidth: Float = 0f

        var contentHeight: Float = 0f
    }

    fun getCornerRadius() = cornerRadius
}
