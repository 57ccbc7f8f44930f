/*
 * Holds a free dialog's configuration and applies it to the SKFreeDialog that owns it. Setting,
 * Window and FreeButtonAnimation carry the values, and the constructor inflates the shared layout
 * right away. At the first onStart, applyLayout sizes the window and sets its dim, animation,
 * gravity, backgrounds and content, then installs cancel and key listeners. Those listeners mark a
 * dismissal as user-driven, which lets notifyClose (called from onDismiss) tell user closes apart
 * from programmatic ones. startDialogAnimation shrinks and fades the window before dismissing it.
 */
package com.didi.skeleton.dialog.freedialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.didi.sdk.util.DpUtil
import com.didi.skeleton.R
import com.didi.skeleton.util.intDpToPx

class SKFreeDialogParam(setting: Setting,
                        freeDialog: SKFreeDialog) {

    class Setting {
        /**
         * Defaults are a white background, 10 dp on every corner, cancelable by back and by
         * outside touch, and no content view.
         */
        @ColorInt var color: Int = Color.WHITE
        /**
         * Corner radii are in dp, indexed top-left, top-right, bottom-right, bottom-left, as
         * applyLayout reads them.
         */
        var corners = intArrayOf(10, 10, 10, 10)
        var overlay: Drawable? = null
        var background: Drawable? = null
        var cancelable = true
        var canceledOnTouchOutside = true
        var contentView: View? = null
        var areaColor: Int = 0
        var closeListener: SKOnCloseListener? = null
        var context: Context? = null
        var buttonAnimation: FreeButtonAnimation? = null
        var window: Window = Window()
    }

    /**
     * Only obtainable through its Builder. type starts at 0, so setType(TYPE_DEFAULT) is required
     * for startDialogAnimation to run. duration is passed to the animators as milliseconds, and
     * the offsets are the translation the window reaches at the end.
     */
    class FreeButtonAnimation private constructor() {
        companion object {
            const val TYPE_DEFAULT = 1
        }

        var type: Int = 0
        var listener: SKOnAnimationListener? = null
        var offsetX = 0
        var offsetY = 0
        var duration = 0

        class Builder {
            private val mAnimation: FreeButtonAnimation = FreeButtonAnimation()

            /**
             * Returns the same instance on every call, so further setter calls on this builder
             * also change animations already handed out.
             */
            fun build(): FreeButtonAnimation {
                return mAnimation
            }

            fun setListener(animationListener: SKOnAnimationListener?): Builder {
                mAnimation.listener = animationListener
                return this
            }

            fun setType(type: Int): Builder {
                mAnimation.type = type
                return this
            }

            fun setDuration(duration: Int): Builder {
                mAnimation.duration = duration
                return this
            }

            fun setOffset(x: Int, y: Int): Builder {
                mAnimation.offsetX = x
                mAnimation.offsetY = y
                return this
            }
        }
    }

    /**
     * A width or height of 0 means automatic sizing in applyLayout. A negative windowAnimations or
     * dimAmount selects the defaults there, and a null background becomes transparent.
     */
    class Window {
        var width: Int = 0
        var height: Int = 0
        var windowAnimations: Int = -1
        var dimAmount: Float = -1f
        var gravity: Int = Gravity.CENTER
        var background: Drawable? = null

        class Builder {
            private val mWindow = Window()

            /**
             * Like the animation builder, this returns one shared instance on every call.
             */
            fun build() = mWindow

            fun setBackground(drawable: Drawable?): Builder {
                mWindow.background = drawable
                return this
            }

            fun setDimAmount(dimAmount: Float): Builder {
                mWindow.dimAmount = dimAmount
                return this
            }

            fun setGravity(gravity: Int): Builder {
                mWindow.gravity = gravity
                return this
            }

            fun setHeight(height: Int): Builder {
                mWindow.height = height
                return this
            }

            fun setWidth(width: Int): Builder {
                mWindow.width = width
                return this
            }

            fun setWindowAnimations(animations: Int): Builder {
                mWindow.windowAnimations = animations
                return this
            }
        }
    }

    private var setting: Setting? = null
    private var root: ViewGroup? = null
    val rootView: View?
        get() = root
    private var customRoot: FrameLayout? = null
    private var titleContentArea: LinearLayout? = null

    private var initialized: Boolean = false
    /**
     * Set by the cancel and key handlers before they dismiss, so notifyClose sends OTHERS only
     * when the dismissal did not come from them.
     */
    private var dismissedByUser: Boolean = false
    private var dialog: SKFreeDialog? = null

    init {
        this.setting = setting
        this.dialog = freeDialog
        initViews()
    }

    private fun initViews() {
        if (setting?.context != null) {
            // Without a context nothing is inflated. root, customRoot and titleContentArea all
            // stay null, and every later view operation on them is skipped by the safe calls.
            root = LayoutInflater.from(setting?.context).inflate(R.layout.sk_layout_common_free_dialog,
                    null) as? ViewGroup
        }
        customRoot = root?.findViewById(R.id.fl_custom_root)
        titleContentArea = root?.findViewById(R.id.ll_title_content_area)
    }

    /**
     * For a user close, the handler sends onClose(BACK or OUTSIDE) and dismisses, and this method
     * then sends only onClosed. For any other dismissal it sends onClose(OTHERS) followed by
     * onClosed. Nothing is sent when there is no listener or no owning dialog.
     */
    fun notifyClose() {
        val fd = dialog
        val s = setting
        if (s?.closeListener == null || fd == null) {
            return
        }
        /* 如果没有按 Back 等，认为是程序中 Dialog.dismiss() */
        if (!dismissedByUser) {
            s.closeListener?.onClose(fd, SKFreeDialogCloseType.OTHERS)
        }
        s.closeListener?.onClosed(fd)
    }

    fun setListeners() {
        // dialog.dialog is the platform Dialog held by the fragment. It exists only after the
        // fragment has created it, which is why this runs from applyLayout during onStart.
        val d = dialog?.dialog
        val fd = dialog

        d?.setOnCancelListener { di -> handleCancel(di, fd) }

        // Back-key handling is installed separately from cancel so that it can report BACK instead
        // of OUTSIDE.
        d?.setOnKeyListener { di, keyCode, event -> handleKey(di, keyCode, event, fd) }
    }

    fun applyLayout() {
        // onStart can run more than once, for example after the activity returns to the
        // foreground. The flag applies the settings only the first time.
        if (initialized) {
            return
        }
        initialized = true

        val d = dialog?.dialog
        val s = setting
        if (s != null) {
            if (d != null && d.window != null) {
                val w = d.window
                val width = s.window.width
                val height = s.window.height
                var outWidth = width
                // Width 0 is resolved from the screen. With CENTER gravity, a 1080 px wide screen
                // gives 1080 * 0.712 = 768.96, truncated to 768 px. Any other gravity fills the
                // width.
                if (width == 0) {
                    val metrics = DisplayMetrics()
                    dialog?.activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
                    if (s.window.gravity == Gravity.CENTER) {
                        val marginHorizontal = intDpToPx(280)
                        // centered dialogs take a fixed share of the screen width
                        outWidth = (metrics.widthPixels * 0.712).toInt()
                    } else {
                        outWidth = WindowManager.LayoutParams.MATCH_PARENT
                    }
                }

                // Height 0 wraps the content. Any other value is passed through unchanged, so both
                // layout constants and exact pixel sizes work.
                w?.setLayout(outWidth,
                             if (height == 0) WindowManager.LayoutParams.WRAP_CONTENT else height)

                val params = w?.attributes
                if (params != null) {
                    // A negative value selects 0.4, the same value the dim fade in
                    // startDialogAnimation starts from.
                    params.dimAmount = if (s.window.dimAmount >= 0) s.window.dimAmount else 0.4f
                    params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    params.windowAnimations = if (s.window.windowAnimations >= 0) {
                        s.window.windowAnimations
                    } else {
                        R.style.sk_common_dialog_anim_style
                    }
                }
                // Attributes are assigned back because edits to the returned LayoutParams only
                // take effect through setAttributes.
                w?.attributes = params
                w?.setGravity(s.window.gravity)
                w?.setBackgroundDrawable(s.window.background ?: ColorDrawable(
                        Color.TRANSPARENT))
                d.setCanceledOnTouchOutside(s.canceledOnTouchOutside)
            }

            // This is the fragment-level cancelable. handleKey separately reads setting.cancelable
            // to decide whether back closes the dialog.
            dialog?.isCancelable = s.cancelable

            // The content view is moved into customRoot, replacing anything already there, and
            // must first leave any parent it still has.
            if (s.contentView != null) {
                customRoot?.removeAllViews()
                if (s.contentView?.parent is ViewGroup) {
                    (s.contentView?.parent as ViewGroup).removeView(s.contentView)
                }
                // Re-checked after removal: only a view left without a parent is added, and only
                // then is the custom container made visible.
                if (s.contentView?.parent == null) {
                    customRoot?.addView(s.contentView)
                    customRoot?.visibility = View.VISIBLE
                }
            }

            // A custom background replaces the rounded shape entirely, and in that case the
            // content view's own background is left untouched.
            if (s.background != null) {
                titleContentArea?.background = s.background
            } else {
                val cornerLT =
                        DpUtil.dp2px(s.context, s.corners[0])
                val cornerRT =
                        DpUtil.dp2px(s.context, s.corners[1])
                val cornerRB =
                        DpUtil.dp2px(s.context, s.corners[2])
                val cornerLB =
                        DpUtil.dp2px(s.context, s.corners[3])
                // RoundRectShape takes eight outer radii as x,y pairs per corner, so each pixel
                // value appears twice. With no inner rectangle the shape is filled solid.
                val roundRect: Shape = RoundRectShape(
                        floatArrayOf(cornerLT.toFloat(),
                                     cornerLT.toFloat(),
                                     cornerRT.toFloat(),
                                     cornerRT.toFloat(),
                                     cornerRB.toFloat(),
                                     cornerRB.toFloat(),
                                     cornerLB.toFloat(),
                                     cornerLB.toFloat()), null, null)
                val bgTitle = ShapeDrawable(roundRect)

                bgTitle.paint.color = if (s.color == -1) Color.WHITE else s.color
                titleContentArea?.background = bgTitle

                // The content view gets its own ShapeDrawable with the same radii and color, so
                // its background matches the title area's corners.
                if (s.contentView != null) {
                    val roundRectContent: Shape = RoundRectShape(
                            floatArrayOf(cornerLT.toFloat(),
                                         cornerLT.toFloat(),
                                         cornerRT.toFloat(),
                                         cornerRT.toFloat(),
                                         cornerRB.toFloat(),
                                         cornerRB.toFloat(),
                                         cornerLB.toFloat(),
                                         cornerLB.toFloat()), null, null)
                    val bgContent = ShapeDrawable(roundRectContent)
                    bgContent.paint.color = if (s.color == -1) Color.WHITE else s.color
                    s.contentView?.background = bgContent
                }
            }
            // Listeners are installed only when a Setting exists, at the end of the first
            // applyLayout.
            setListeners()
        }
    }

    internal fun startDialogAnimation() {
        val buttonAnimation = setting?.buttonAnimation
        val fd = dialog
        // Returns without animating or dismissing when there is no animation, no owning dialog, or
        // a type other than TYPE_DEFAULT.
        if (buttonAnimation == null
                || fd == null
                || buttonAnimation.type != FreeButtonAnimation.TYPE_DEFAULT) {
            return
        }
        val window = fd.dialogWindow

        // Animates the whole decor view over the configured duration: scale from 1 to 0.12, alpha
        // from 1 to 0, and translation from 0 to the configured offsets.
        val animator = ObjectAnimator.ofPropertyValuesHolder(window?.decorView,
                                                             PropertyValuesHolder.ofFloat(
                                                                     "scaleX",
                                                                     1.0f,
                                                                     0.12f),
                                                             PropertyValuesHolder.ofFloat(
                                                                     "scaleY",
                                                                     1.0F,
                                                                     0.12f),
                                                             PropertyValuesHolder.ofFloat(
                                                                     "alpha",
                                                                     1.0F,
                                                                     0.0f),
                                                             PropertyValuesHolder.ofFloat(
                                                                     "translationY",
                                                                     0.0F,
                                                                     buttonAnimation.offsetY.toFloat()),
                                                             PropertyValuesHolder.ofFloat(
                                                                     "translationX",
                                                                     0.0F,
                                                                     buttonAnimation.offsetX.toFloat()))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The dialog is dismissed only when the shrink finishes, and then the listener is
                // told. This dismissal is not marked as user-driven, so notifyClose reports
                // OTHERS.
                fd.dismiss()
                buttonAnimation.listener?.onAnimationEnd(fd)
            }
        })

        animator.duration = buttonAnimation.duration.toLong()
        animator.start()

        // Runs alongside the shrink over the same duration, fading the background dim from 0.4 to
        // 0.
        val dimAnimator = ValueAnimator.ofFloat(0.4f, 0.0f)
        dimAnimator.addUpdateListener { valueAnimator -> applyDimAnimation(window, valueAnimator) }
        dimAnimator.duration = buttonAnimation.duration.toLong()
        dimAnimator.start()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleCancel(di: DialogInterface?, fd: SKFreeDialog?) {
        if (setting?.closeListener != null && fd != null) {
            setting?.closeListener?.onClose(fd, SKFreeDialogCloseType.OUTSIDE)
        }
        dismissedByUser = true
        dialog?.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleKey(di: DialogInterface?, keyCode: Int, event: KeyEvent, fd: SKFreeDialog?): Boolean {
        if (setting?.cancelable == true && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (setting?.closeListener != null && fd != null) {
                setting?.closeListener?.onClose(fd, SKFreeDialogCloseType.BACK)
            }
            dismissedByUser = true
            dialog?.dismiss()
            return true
        }
        return false
    }

    companion object {
        /**
         * Writes each animated dim value into the window attributes. Assigning the attributes back
         * is what makes each frame's change take effect.
         */
        private fun applyDimAnimation(window: android.view.Window?, valueAnimator: ValueAnimator) {
            val progress = valueAnimator.animatedValue as Float
            val params = window?.attributes
            if (params != null) {
                params.dimAmount = progress
            }
            window?.attributes = params
        }
    }
}
