/*
 * Draws a skeleton placeholder: a background fill with a bitmap band that a ValueAnimator sweeps
 * left to right across it, plus optional rounded corners cut out of the result. The constructor
 * reads the XML attributes, decodes the band bitmap and may start the sweep. startAnim builds the
 * animator once through initValueAnimator, whose update listener writes mLoadingOffset and
 * invalidates, and draw reads that offset. isLoading is the shared flag that both gates the
 * layered drawing in draw and blocks a second start. Visibility changes and window attach/detach
 * start and stop the sweep, and mResumeOnAttach carries the running state across a detach.
 */
package com.didi.sdk.view.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.DpUtil

class SkeletonLoadingView : View {

    private var mValueAnimator: ValueAnimator? = null

    private val mPaint = Paint()

    /**
     * Passed straight to ValueAnimator.repeatCount, so the default -1 (ValueAnimator.INFINITE)
     * repeats the sweep without end.
     */
    private var mAnimRepeatCount = -1

    private val mPath = Path()
    private val mRect = RectF()

    /**
     * Stretched copy of mAnimBitmap, built on the first draw while loading and reused by later
     * draws.
     */
    private var mDestBitmap: Bitmap? = null


    private var isLoading = false;
    // Whether the sweep was running when the view left the window, so it resumes on attach.
    private var mResumeOnAttach = false

    private lateinit var mAnimBitmap : Bitmap
    private var mBitmapTop = 0f

    /**
     * DST_OUT clears destination pixels wherever the corner paths are filled, which leaves
     * transparent rounded corners.
     */
    private val mXferMode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    /**
     * Milliseconds per pixel of sweep when no duration attribute is set; for example, an mMaxWidth
     * of 300 px gives a 462 ms sweep.
     */
    private val mInterpolatorValue = 1.54f


    /**
     * Right end of the sweep in px; 0 means measuredWidth is taken when the animator is built.
     */
    private var mMaxWidth = 0;
    private var mDuration = 0
    private var mRoundWidth = 0f //圆角宽度
    private var mRoundHeight = 0f//圆角高度

    private var mShowLeftUp = false
    private var mShowLeftDown = false
    private var mShowRightUp = false
    private var mShowRightDown = false
    private var mAutoShow = false


    /**
     * X position of the band's left edge, written by the animator and read by draw.
     */
    private var mLoadingOffset = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SkeletonLoadingView)
        mMaxWidth = array.getDimensionPixelSize(R.styleable.SkeletonLoadingView_loading_max_width, 0)
        mDuration = array.getInt(R.styleable.SkeletonLoadingView_loading_duration, 0)
        mRoundWidth = array.getDimension(R.styleable.SkeletonLoadingView_loading_round_width, DpUtil.dp2px(context, 12).toFloat())
        mRoundHeight = array.getDimension(R.styleable.SkeletonLoadingView_loading_round_height, DpUtil.dp2px(context, 12).toFloat())
        mShowLeftUp = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_left_top_round, false)
        mShowLeftDown = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_left_down_round, false)
        mShowRightUp = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_right_top_round, false)
        mShowRightDown = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_right_down_round, false)
        mAutoShow = array.getBoolean(R.styleable.SkeletonLoadingView_loading_auto_show, true)
        mAnimRepeatCount = array.getInt(R.styleable.SkeletonLoadingView_loading_repeat_count, -1)
        val resId = array.getResourceId(R.styleable.SkeletonLoadingView_loading_drawable, R.drawable.skeleton_loading_front)

        // If decoding the configured resource throws, the default drawable is decoded instead.
        mAnimBitmap = try {
            BitmapFactory.decodeResource(resources, resId)
        } catch (e: Exception) {
            BitmapFactory.decodeResource(resources, R.drawable.skeleton_loading_front)
        }
        array.recycle()
        // The light grey fill applies only when XML or a style gave no background.
        if (background == null) {
            setBackgroundColor(Color.parseColor("#F4F6F8"))
        }

        mPaint.isAntiAlias = true
        // This can run before measurement, in which case initValueAnimator defers the start with
        // post.
        if (visibility == VISIBLE && mAutoShow) {
            startAnim()
        }
    }


    /**
     * Each corner helper traces two edges of the view from a corner, then a quarter arc of the
     * mRoundWidth × mRoundHeight ellipse; under DST_OUT this erases the area outside the arc.
     */
    private fun drawLeftDown(canvas: Canvas) {
        mPath.reset()
        mPath.moveTo(0f, height - mRoundHeight)
        mPath.lineTo(0f, height.toFloat())
        mPath.lineTo(mRoundWidth, height.toFloat())
        mRect.set(0f, height - 2f * mRoundHeight, mRoundWidth * 2, height.toFloat())
        mPath.arcTo(mRect, 90f, 90f)
        mPath.close()
        canvas.drawPath(mPath, mPaint)
    }

    private fun drawLeftUp(canvas: Canvas) {
        mPath.reset()
        mPath.moveTo(0f, mRoundHeight)
        mPath.lineTo(0f, 0f)
        mPath.lineTo(mRoundWidth, 0f)
        mRect.set(0f, 0f, 2f * mRoundWidth, mRoundHeight * 2)
        // A sweep of -90 from -90 runs counter-clockwise from the arc's top point to its left
        // point, which closes the region back toward the start.
        mPath.arcTo(mRect, -90f, -90f)
        mPath.close()
        canvas.drawPath(mPath, mPaint)
    }


    private fun drawRightDown(canvas: Canvas) {
        mPath.reset()
        mPath.moveTo(width - mRoundWidth, height.toFloat())
        mPath.lineTo(width.toFloat(), height.toFloat())
        mPath.lineTo(width.toFloat(), height - mRoundHeight)
        mRect.set(width - 2f * mRoundWidth, height - 2f * mRoundHeight, width.toFloat(), height.toFloat())
        mPath.arcTo(mRect, 0f, 90f)
        mPath.close()
        canvas.drawPath(mPath, mPaint)
    }

    private fun drawRightUp(canvas: Canvas) {
        mPath.reset()
        mPath.moveTo(width.toFloat(), mRoundHeight)
        mPath.lineTo(width.toFloat(), 0f)
        mPath.lineTo(width - mRoundWidth, 0f)
        mRect.set(width - 2f * mRoundWidth, 0f, width.toFloat(), mRoundHeight * 2)
        mPath.arcTo(mRect, -90f, 90f)
        mPath.close()
        canvas.drawPath(mPath, mPaint)
    }


    /**
     * Returns early once an animator exists, so the sweep range and duration are fixed at the
     * first successful build.
     */
    private fun initValueAnimator() {
        if (mValueAnimator != null) {
            return
        }
        val bitmapWidth = mAnimBitmap.width
        if (mMaxWidth == 0) {
            mMaxWidth = measuredWidth

            // not measured yet, retry after layout
            if (mMaxWidth == 0) {
                // While the view is still unmeasured, mMaxWidth stays 0 and startAnim is reposted;
                // this repeats until a width is known.
                post {
                    startAnim()
                }
                return
            }
        }
        // The band starts fully off the left edge and ends with its left edge at mMaxWidth. For
        // example, a 100 px bitmap and a 300 px width sweep from -100 to 300.
        val start = -bitmapWidth.toFloat()
        val end = mMaxWidth.toFloat()
        mValueAnimator = ValueAnimator.ofFloat(start, end)
        mValueAnimator?.addUpdateListener {
            mLoadingOffset = it.animatedValue as Float
            invalidate()
        }
        mValueAnimator?.duration = if (mDuration > 0) {
            mDuration.toLong()
        } else {
            (mMaxWidth * mInterpolatorValue).toLong()
        }
        mValueAnimator?.repeatCount = mAnimRepeatCount
        mValueAnimator?.repeatMode = ValueAnimator.RESTART
    }

    override fun draw(canvas: Canvas) {
        if (isLoading) {
            if (mDestBitmap == null) {
                // The band is stretched to 1.6× the view height and shifted up by half the extra.
                // For example, a height of 50 gives an 80 px band at y = -15, which overhangs 15
                // px above and below; the width is unchanged.
                val heightAdd = (measuredHeight * 0.6).toInt()
                mDestBitmap =
                    Bitmap.createScaledBitmap(mAnimBitmap, mAnimBitmap.width, measuredHeight + heightAdd, false)
                mBitmapTop = -heightAdd / 2f
            }

            // The offscreen layer makes DST_OUT erase only this view's own pixels, not whatever
            // lies beneath it; restore then composites the layer.
            canvas.saveLayer(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            super.draw(canvas)
            canvas.drawBitmap(mDestBitmap!!, mLoadingOffset, mBitmapTop, mPaint)
            mPaint.xfermode = mXferMode
            if (mShowLeftUp) {
                drawLeftUp(canvas)
            }
            if (mShowLeftDown) {
                drawLeftDown(canvas)
            }
            if (mShowRightDown) {
                drawRightDown(canvas)
            }
            if (mShowRightUp) {
                drawRightUp(canvas)
            }
            // mPaint is shared with the bitmap draw, so the mode is cleared before the next frame
            // draws the band.
            mPaint.xfermode = null
            canvas.restore()
        } else {
            super.draw(canvas)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mResumeOnAttach && visibility == View.VISIBLE) {
            startAnim()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The state is saved before stopAnim clears isLoading.
        mResumeOnAttach = isLoading
        stopAnim()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Every visibility change goes through here, and mAutoShow is not consulted.
        if (visibility == View.VISIBLE) {
            startAnim()
        } else {
            stopAnim()
        }
    }

    fun startAnim() {
        // isLoading becomes true only once an animator exists, so a deferred start leaves it false
        // and the posted retry can still proceed.
        if (isLoading) {
            return
        }
        initValueAnimator()
        mValueAnimator?.run {
            isLoading = true
            start()
        }
    }

    fun stopAnim() {
        isLoading = false
        // cancel keeps the animator, so the next startAnim skips the build and restarts the sweep
        // from its start value.
        mValueAnimator?.cancel()
    }
}
