/*
 * Draws a skeleton placeholder: the view's background, with a default colour when none is set,
 * plus a shimmer bitmap that a ValueAnimator slides left to right by updating shimmerX and
 * invalidating. While running, draw composites everything in an offscreen layer and erases the
 * chosen corners with a DST_OUT paint. Styled attributes read in init set sizes, timing, corners
 * and auto-start. setVisibility and window attach and detach drive startShimmer and stopShimmer,
 * and resumeOnAttach carries the running state across a detach.
 */
package com.sdk.address.address.widget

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
import com.didi.sdk.util.DpUtil
import com.sdk.address.R

/**
 * 骨架屏loading
 */
class SkeletonLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    //动画的x轴坐标
    private var shimmerX = 0f
    /**
     * Set once, together with shimmerBitmap, to minus half the extra height, so the taller bitmap
     * overhangs top and bottom equally.
     */
    private var shimmerY = 0f

    private lateinit var sourceBitmap: Bitmap
    /**
     * Built lazily on the first running draw from measuredHeight at that moment, and kept
     * afterwards.
     */
    private var shimmerBitmap: Bitmap? = null
    /**
     * Gates the shimmer branch of draw and stops startShimmer from starting twice; it becomes true
     * only once an animator exists.
     */
    private var running = false
    // Whether the shimmer was running when the view left the window, so it resumes on attach.
    private var resumeOnAttach = false
    /**
     * Built once by setupAnimator; stopShimmer cancels it but keeps it, so a later start replays
     * from the left edge.
     */
    private var animator: ValueAnimator? = null
    private val paint = Paint()
    //循环次数
    private var repeatCount = ValueAnimator.INFINITE
    private val path = Path()
    private val rect = RectF()
    /**
     * DST_OUT clears the layer wherever the corner paths are drawn, so those areas become
     * transparent.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    //动画最大距离和动画时长的比例值
    private val durationRatio = 1.54f

    //动画移动的最大距离
    private var maxWidth = 0

    //动画时长
    private var duration = 0

    //四个圆角的半径
    private var roundWidth = 0f
    private var roundHeight = 0f

    //是否需要左上角圆角
    private var roundLeftTop = false

    //是否需要左下角圆角
    private var roundLeftDown = false

    //是否需要右上角圆角
    private var roundRightTop = false

    //是否需要右下角圆角
    private var roundRightDown = false

    //是否自动开启动画
    private var autoShow = false

    private var views: HashMap<Int, View>? = null

    /**
     * Defaults are 12 dp corner radii, auto-start on, infinite repeats and skeleton_loading_front.
     * If decoding the configured drawable throws, that default drawable is decoded instead.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SkeletonLoadingView)
        maxWidth = ta.getDimensionPixelSize(R.styleable.SkeletonLoadingView_loading_max_width, 0)
        duration = ta.getInt(R.styleable.SkeletonLoadingView_loading_duration, 0)
        roundWidth =
            ta.getDimension(R.styleable.SkeletonLoadingView_loading_round_width,
                DpUtil.dp2px(context, 12).toFloat())
        roundHeight =
            ta.getDimension(R.styleable.SkeletonLoadingView_loading_round_height,
                DpUtil.dp2px(context, 12).toFloat())
        roundLeftTop =
            ta.getBoolean(R.styleable.SkeletonLoadingView_loading_round_left_top_round, false)
        roundLeftDown =
            ta.getBoolean(R.styleable.SkeletonLoadingView_loading_round_left_down_round, false)
        roundRightTop =
            ta.getBoolean(R.styleable.SkeletonLoadingView_loading_round_right_top_round, false)
        roundRightDown =
            ta.getBoolean(R.styleable.SkeletonLoadingView_loading_round_right_down_round, false)
        autoShow = ta.getBoolean(R.styleable.SkeletonLoadingView_loading_auto_show, true)
        repeatCount = ta.getInt(R.styleable.SkeletonLoadingView_loading_repeat_count, ValueAnimator.INFINITE)
        val id =
            ta.getResourceId(R.styleable.SkeletonLoadingView_loading_drawable,
                R.drawable.skeleton_loading_front)
        try {
            sourceBitmap = BitmapFactory.decodeResource(resources, id)
        } catch (e: Exception) {
            sourceBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.skeleton_loading_front)
        }
        ta.recycle()
        if (background == null) {
            setBackgroundColor(Color.parseColor("#F4F6F8"))
        }
        paint.isAntiAlias = true
        // Nothing is measured yet at this point, so unless loading_max_width is set, setupAnimator
        // defers this start with a post.
        if (visibility == VISIBLE && autoShow) {
            startShimmer()
        }
    }

    fun clearViews() {
        views?.clear()
    }

    fun findCachedView(resourceId:Int):View? {
        if (views == null) {
            views = HashMap()
        }
        var view: View? = views!![resourceId]

        if (view == null) {
            view = findViewById(resourceId)
            // findViewById is @Nullable on SDK 35; a miss is looked up again next time either way.
            if (view != null) views!![resourceId] = view
        }
        return view
    }

    override fun draw(canvas: Canvas) {
        if (running) {
            if (shimmerBitmap == null) {
                // For a 100 px tall view the offset is 60, so the bitmap is scaled to 160 px and
                // placed at y = -30, covering -30 to 130.
                val offset = (measuredHeight * 0.6).toInt()
                shimmerBitmap =
                    Bitmap.createScaledBitmap(sourceBitmap,
                        sourceBitmap.width,
                        measuredHeight + offset,
                        false)
                shimmerY = -offset / 2f
            }
            // The separate layer confines DST_OUT to this view's own pixels; without it, the
            // corners would erase whatever the parent had already drawn.
            canvas.saveLayer(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            super.draw(canvas)
            canvas.drawBitmap(shimmerBitmap!!, shimmerX, shimmerY, paint)
            // Corners are erased after both the background and the shimmer, so both get clipped.
            paint.xfermode = xfermode
            if (roundLeftTop) {
                drawTopLeftRound(canvas)
            }
            if (roundLeftDown) {
                drawBottomLeftRound(canvas)
            }
            if (roundRightDown) {
                drawBottomRightRound(canvas)
            }
            if (roundRightTop) {
                drawTopRightRound(canvas)
            }
            // Cleared before the next frame so that drawBitmap on the same paint composites
            // normally.
            paint.xfermode = null
            canvas.restore()
        } else {
            super.draw(canvas)
        }
    }

    //左下角圆角
    private fun drawBottomLeftRound(canvas: Canvas) {
        // Fills the region between the corner point and a quarter arc of the roundWidth by
        // roundHeight oval, so DST_OUT wipes everything outside the rounded corner. The arc runs
        // from 90 to 180 degrees, from (roundWidth, endY) to (0, endY - roundHeight).
        val endY = height.toFloat()
        path.reset()
        path.moveTo(0f, endY - roundHeight)
        path.lineTo(0f, endY)
        path.lineTo(roundWidth, endY)
        rect.set(0f, endY - roundHeight * 2, roundWidth * 2, endY)
        path.arcTo(rect, 90f, 90f)
        path.close()
        canvas.drawPath(path, paint)
    }

    //左上角圆角
    private fun drawTopLeftRound(canvas: Canvas) {
        path.reset()
        path.moveTo(0f, roundHeight)
        path.lineTo(0f, 0f)
        path.lineTo(roundWidth, 0f)
        rect.set(0f, 0f, roundWidth * 2, roundHeight * 2)
        // A negative sweep goes from the top point (roundWidth, 0) back to the left point (0,
        // roundHeight), where the path began.
        path.arcTo(rect, -90f, -90f)
        path.close()
        canvas.drawPath(path, paint)
    }

    //右下角圆角
    private fun drawBottomRightRound(canvas: Canvas) {
        val endX = width.toFloat()
        val endY = height.toFloat()
        path.reset()
        path.moveTo(endX - roundWidth, endY)
        path.lineTo(endX, endY)
        path.lineTo(endX, endY - roundHeight)
        rect.set(endX - roundWidth * 2, endY - roundHeight * 2, endX, endY)
        // Sweeps from the right point (endX, endY - roundHeight) to the bottom point (endX -
        // roundWidth, endY).
        path.arcTo(rect, 0f, 90f)
        path.close()
        canvas.drawPath(path, paint)
    }

    //右上角圆角
    private fun drawTopRightRound(canvas: Canvas) {
        val endX = width.toFloat()
        path.reset()
        path.moveTo(endX, roundHeight)
        path.lineTo(endX, 0f)
        path.lineTo(endX - roundWidth, 0f)
        rect.set(endX - roundWidth * 2, 0f, endX, roundHeight * 2)
        // Runs clockwise from the top point (endX - roundWidth, 0), where the lines ended, to the
        // right point (endX, roundHeight).
        path.arcTo(rect, -90f, 90f)
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun setupAnimator() {
        if (animator != null) return
        // Starting at minus the bitmap width puts the shimmer fully off the left edge before it
        // slides to maxWidth.
        val translation = -sourceBitmap.width
        if (maxWidth == 0) {
            maxWidth = measuredWidth
            // While the view is still unmeasured, post queues a retry and animator stays null, so
            // startShimmer leaves running false until a retry succeeds.
            if (maxWidth == 0) {
                post { startShimmer() }
                return
            }
        }
        val shimmerAnimator =
            ValueAnimator.ofFloat(translation.toFloat(), maxWidth.toFloat()).apply {
                addUpdateListener { animation ->
                    shimmerX = animation.animatedValue as Float
                    invalidate()
                }
                // Read through this@ because duration and repeatCount inside apply resolve to the
                // animator's own properties. With no configured duration, a 1000 px maxWidth gives
                // 1000 * 1.54 = 1540 ms.
                val configuredDuration = this@SkeletonLoadingView.duration
                setDuration(if (configuredDuration > 0) configuredDuration.toLong() else (maxWidth * durationRatio).toLong())
                repeatCount = this@SkeletonLoadingView.repeatCount
                repeatMode = ValueAnimator.RESTART
            }
        animator = shimmerAnimator
    }

    /**
     * 开始动画
     */
    fun startShimmer() {
        if (!running) {
            setupAnimator()
            if (animator != null) {
                running = true
                animator?.start()
            }
        }
    }

    /**
     * 停止动画
     */
    fun stopShimmer() {
        running = false
        animator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach && visibility == View.VISIBLE) {
            startShimmer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Recorded before stopShimmer, which clears running.
        resumeOnAttach = running
        stopShimmer()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // autoShow is not consulted here, so any call with VISIBLE starts the shimmer; the running
        // check ignores repeat calls.
        if (visibility == View.VISIBLE) {
            startShimmer()
        } else {
            stopShimmer()
        }
    }
}
