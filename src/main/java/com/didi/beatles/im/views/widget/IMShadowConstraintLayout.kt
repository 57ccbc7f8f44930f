/*
 * Draws a rounded, filled card behind its children, with an optional shadow on any mix of the four
 * sides, and clips the children to the same rounded rectangle. init reads the radius, blur,
 * offsets, colors and side mask from attributes. dealPadding then widens the padding on each
 * shadowed side by the blur plus the absolute offset, so children sit inside the card.
 * onSizeChanged computes mContentRf from the same insets. dispatchDraw fills that rectangle with
 * its shadow, then draws the children clipped to it.
 */
package com.didi.beatles.im.views.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.beatles.im.R

/**
 * 带阴影的ConstraintLayout：可设置阴影四个方向阴影显示
 */
class IMShadowConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var mContentRf = RectF()//内容区
    var path = Path()//圆角区
    var rectF = RectF()//UI尺寸
    /**
     * A bit mask of FLAG_SIDES_* values, for example 5 for top and bottom.
     */
    var shadowSide = FLAG_SIDES_ALL//设置阴影显示
    var contentBgColor = Color.WHITE//内容背景色

    var cornerRadius = 0f//圆角角度
    var mShadowBlur = 0f
    private var mDx = 0f
    private var mDy = 0f


    /**
     * Setting this redraws the view; 0 turns the shadow off in drawShadow, but the padding stays
     * as dealPadding set it.
     */
    var shadowColor: Int = 0 //阴影颜色
        set(value) {
            field = value
            invalidate()
        }

    lateinit var shadowPaint: Paint

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.IMShadowConstraintLayout)
        cornerRadius = ta.getDimension(
            R.styleable.IMShadowConstraintLayout_im_sc_clipCornerRadius,
            20f
        )
        // getDimension returns pixels, so the fallback of 8 is 8px, not 8dp; the same holds for
        // the 20 radius fallback.
        mShadowBlur = ta.getDimension(
            R.styleable.IMShadowConstraintLayout_im_sc_blur,
            8f
        )
        shadowColor = ta.getColor(R.styleable.IMShadowConstraintLayout_im_sc_shadowColor, 0)
        shadowSide = ta.getInt(R.styleable.IMShadowConstraintLayout_im_sc_shadowShowSide, FLAG_SIDES_ALL)
        mDx = ta.getDimension(R.styleable.IMShadowConstraintLayout_im_sc_dx, 0f)
        mDy = ta.getDimension(R.styleable.IMShadowConstraintLayout_im_sc_dy, 0f)
        contentBgColor = ta.getColor(R.styleable.IMShadowConstraintLayout_im_sc_contentBgColor, Color.WHITE)

        // The shadow is attached to this fill paint, so the card body casts it.
        shadowPaint = Paint().apply {
            isAntiAlias = true
            color = contentBgColor
            style = Paint.Style.FILL
        }

        ta.recycle()

        // Runs once here; later changes to blur, offsets or shadowSide do not redo the padding.
        dealPadding()
        // On older Android versions, Paint.setShadowLayer draws on non-text shapes only in
        // software rendering, hence the software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun dealPadding() {
        val defaultPaddingLeft = paddingLeft
        val defaultPaddingTop = paddingTop
        val defaultPaddingRight = paddingRight
        val defaultPaddingBottom = paddingBottom
        // Example: blur 8, dy -4 and a 10px bottom padding give 8+4+10=22 when bottom is shadowed;
        // toInt drops any fraction.
        val shadowPaddingBottom = if (containsFlag(
                FLAG_SIDES_BOTTOM
            )
        ) (mShadowBlur + Math.abs(mDy) + defaultPaddingBottom).toInt() else defaultPaddingBottom
        val shadowPaddingTop = if (containsFlag(
                FLAG_SIDES_TOP
            )
        ) (mShadowBlur + Math.abs(mDy) + defaultPaddingTop).toInt() else defaultPaddingTop
        val shadowPaddingLeft = if (containsFlag(
                FLAG_SIDES_LEFT
            )
        ) (mShadowBlur + Math.abs(mDx) + defaultPaddingLeft).toInt() else defaultPaddingLeft
        val shadowPaddingRight = if (containsFlag(
                FLAG_SIDES_RIGHT
            )
        ) (mShadowBlur + Math.abs(mDx) + defaultPaddingRight).toInt() else defaultPaddingRight
        setPadding(
            shadowPaddingLeft, shadowPaddingTop, shadowPaddingRight,
            shadowPaddingBottom
        )
    }

    private fun drawShadow(canvas: Canvas) {
        // The paint fills the card whether or not there is a shadow.
        if (shadowColor != 0) {
            shadowPaint.setShadowLayer(mShadowBlur, mDx, mDy, shadowColor)
        } else {
            shadowPaint.clearShadowLayer()
        }
        canvas.drawRoundRect(mContentRf, cornerRadius, cornerRadius, shadowPaint)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (canvas == null) return
        drawShadow(canvas)
        canvas.apply {
            // save and restore keep the rounded clip limited to the children's drawing.
            save()
            path.reset()
            path.addRoundRect(mContentRf, cornerRadius, cornerRadius, Path.Direction.CCW)
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.left = left.toFloat()
        rectF.right = w.toFloat()
        rectF.top = this.top.toFloat()
        rectF.bottom = h.toFloat()
        // Example: width 300, blur 8 and dx 2 with left and right shadowed give a content left of
        // 10 and right of 290, matching the padding from dealPadding.
        val left: Float = if (containsFlag(FLAG_SIDES_LEFT))
            mShadowBlur + Math.abs(mDx)
        else
            0f
        val top = if (containsFlag(FLAG_SIDES_TOP))
            mShadowBlur + Math.abs(mDy)
        else
            defaultPaddingTop.toFloat()

        val right = if (containsFlag(FLAG_SIDES_RIGHT))
            measuredWidth - mShadowBlur - Math.abs(mDx)
        else
            measuredWidth.toFloat()

        val bottom: Float =
            if (containsFlag(FLAG_SIDES_BOTTOM))
                measuredHeight - mShadowBlur - Math.abs(mDy)
            else
                measuredHeight - defaultPaddingBottom.toFloat()
        mContentRf = RectF(left, top, right, bottom)
    }

    /**
     * True when every bit of flag is already set in shadowSide: mask 5 contains 1 and 4, but not
     * 2.
     */
    private fun containsFlag(flag: Int): Boolean {
        return (shadowSide or flag) == shadowSide
    }

    companion object {
        /**
         * Single-bit values that are combined with or in im_sc_shadowShowSide; ALL equals 15.
         */
        private const val FLAG_SIDES_TOP = 1
        private const val FLAG_SIDES_RIGHT = 1 shl 1
        private const val FLAG_SIDES_BOTTOM = 1 shl 2
        private const val FLAG_SIDES_LEFT = 1 shl 3
        private const val FLAG_SIDES_ALL = FLAG_SIDES_TOP or FLAG_SIDES_RIGHT or FLAG_SIDES_BOTTOM or FLAG_SIDES_LEFT

        /**
         * Companion fields are shared by every instance of this class.
         */
        private var defaultPaddingLeft = 0      //View 左侧padding值
        private var defaultPaddingRight = 0     //View 右侧padding值
        private var defaultPaddingTop = 0       //View 顶部padding值
        private var defaultPaddingBottom = 0    //View 底部padding值
    }

}
