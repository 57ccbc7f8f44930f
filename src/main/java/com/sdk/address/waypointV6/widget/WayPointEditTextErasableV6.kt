/*
 * An edit text with a clear icon in its right compound slot. It registers itself as its own focus,
 * text and editor-action listener. Focus and text changes show the icon only while the field has
 * focus and holds text, and a tap on the icon area clears the text and tells the action listener.
 * When the system accessibility setting is on at construction time, a helper is installed that can
 * also clear the text and receive hover events over the icon. The search key hides the keyboard,
 * and a companion builds a horizontal shake animation.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import com.sdk.address.R
import com.sdk.address.widget.accessHelper.EditTextAccessHelper
import com.sdk.address.widget.accessHelper.EditTextAccessHelperListener
import com.sdk.poibase.PoiBaseLog
import kotlin.math.roundToInt

class WayPointEditTextErasableV6 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) :
    AppCompatEditText(context, attrs, defStyle), View.OnFocusChangeListener,
    TextWatcher, TextView.OnEditorActionListener {
    /**
     * This must be declared above the init block so that it is already true when initClearIcon
     * calls setClearIconVisible(false).
     */
    private var canShowClear = true

    private var accessHelper: EditTextAccessHelper? = null

    /**
     * Property initializers declared below this block run after it, so fields that initClearIcon
     * needs must sit above it or be lateinit.
     */
    init {
        initClearIcon()
    }

    private lateinit var mClearDrawable: Drawable
    /**
     * The system display metrics are used rather than the view's resources. At density 3 this
     * gives 45px, and the next method gives 42px.
     */
    private fun getDeletePaddingRight(): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (15 * metrics.density).roundToInt()
    }

    private fun getDeletePaddingRight1(): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (14 * metrics.density).roundToInt()
    }

    /**
     * This is the left offset of the icon bounds. At density 2 it is 16px, so the bounds run from
     * 16 to 16 plus the icon width.
     */
    private fun getInnerPaddingRight(): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (8 * metrics.density).roundToInt()
    }

    private var actionListener: EditTextActionListener? = null

    /**
     * 设置清除事件及清除图标显示状态的监听
     */
    fun setEditTextActionListener(listener: EditTextActionListener) {
        actionListener = listener
    }

    private fun isDeleteIconClicked(event: MotionEvent): Boolean {
        return right - (getDeletePaddingRight() + mClearDrawable.intrinsicWidth * 3) < event.x
    }

    private fun initClearIcon() {
        mClearDrawable = resources.getDrawable(R.drawable.poi_one_address_new_delete_icon_v6)
        mClearDrawable.setBounds(
            getInnerPaddingRight(),
            0,
            mClearDrawable.intrinsicWidth + getInnerPaddingRight(),
            mClearDrawable.intrinsicHeight
        )
        // The search action is what onEditorAction looks for.
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        // This also marks the drawable invisible, and onTouchEvent, clearText and
        // dispatchHoverEvent all test that flag.
        setClearIconVisible(false)
        // Setting another focus listener later would replace this one and stop focus from toggling
        // the icon.
        onFocusChangeListener = this
        addTextChangedListener(this)
        setOnEditorActionListener(this)
        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // and the catch below handles that. The helper is installed only when the value is 1
            // here.
            val accessibilityEnabled = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED
            )
            if (accessibilityEnabled == 1) {
                PoiBaseLog.logMapInfo(
                    "WayPointEditTextErasableV6",
                    "accessibilityEnabled is able..."
                )
                accessHelper =
                    EditTextAccessHelper(this, this, mClearDrawable, object : EditTextAccessHelperListener {
                        override fun onClearClick() {
                            clearText()
                        }
                    })
                ViewCompat.setAccessibilityDelegate(this, accessHelper)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PoiBaseLog.logMapInfo(
                "WayPointEditTextErasableV6",
                "init accessibility exception..."
            )
        }
    }

    /**
     * The listener is notified before the text is emptied, so it still sees the old text. setText
     * then triggers onTextChanged, which hides the icon if the field has focus.
     */
    private fun clearText() {
        if (mClearDrawable.isVisible) {
            actionListener?.onEditTextClear()
            setText("")
        }
    }

    private var clearIconVisible: Boolean = false

    /**
     * Unlike setCanShowClear, this changes only the flag and leaves the padding alone.
     */
    fun setCanShowClearIcon(canShowClear: Boolean) {
        this.canShowClear = canShowClear
    }

    fun canShowClearIcon(): Boolean {
        return canShowClear
    }

    private var viewCache: HashMap<Int, View?>? = null
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getViewById(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T?
    }

    fun clearCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * The setting is read again on every hover event. For example, with a width of 600, a
     * paddingRight of 60 and a 48px icon, hovers past x=492 go to the helper when it exists, and
     * all other hovers go to super.
     */
    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        try {
            PoiBaseLog.logMapInfo(
                "WayPointEditTextErasableV6",
                "dispatchHoverEvent motionEvent..."
            )
            val accessibilityEnabled = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED
            )
            if (accessibilityEnabled == 1) {
                if (mClearDrawable.isVisible && event.x > width - paddingRight - mClearDrawable.intrinsicWidth
                ) {
                    PoiBaseLog.logMapInfo(
                        "WayPointEditTextErasableV6",
                        "dispatchHoverEvent motionEvent...  x: " + event.x + "  value: " + (width - paddingRight - mClearDrawable.intrinsicWidth)
                    )
                    val helper = accessHelper
                    return helper?.dispatchHoverEvent(event) ?: super.dispatchHoverEvent(
                        event
                    )
                }
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            PoiBaseLog.logMapInfo(
                "WayPointEditTextErasableV6",
                "dispatchHoverEvent accessibility exception..."
            )
        }
        return super.dispatchHoverEvent(event)
    }

    /**
     * The extra padding is added to the current value, so every call widens the right padding
     * again. At density 3, true adds 45px and false adds 42px.
     */
    fun setCanShowClear(isShowClearIcon: Boolean) {
        canShowClear = isShowClearIcon
        if (canShowClear) {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight + getDeletePaddingRight(),
                paddingBottom
            )
        } else {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight + getDeletePaddingRight1(),
                paddingBottom
            )
        }
    }

    /**
     * Only the flag is stored here. The drawable and the compound slot are not touched.
     */
    fun setVisible(visible: Boolean) {
        clearIconVisible = visible
    }

    fun isClearIconVisible(): Boolean {
        return clearIconVisible
    }

    /**
     * When canShowClear is false, the whole call is ignored and the icon keeps its previous state.
     * Otherwise the left, top and bottom drawables are kept and only the right slot is swapped.
     */
    fun setClearIconVisible(visible: Boolean) {
        if (canShowClear) {
            clearIconVisible = visible
            actionListener?.setClearButtonVisible(visible)
            val icon = if (visible) mClearDrawable else null
            mClearDrawable.setVisible(visible, false)
            setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                icon,
                compoundDrawables[3]
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_UP in the icon area clears the text, and the event is consumed. It runs the
        // same steps as clearText but does not call it.
        if (mClearDrawable.isVisible) {
            if (event.x.toInt() > width - paddingRight - mClearDrawable.intrinsicWidth && event.action == MotionEvent.ACTION_UP) {
                actionListener?.onEditTextClear()
                setText("")
                return true
            }
        }
        // If super throws either exception, the cursor is moved to the end of the text and the
        // event is still reported as handled.
        try {
            return super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            val text = text
            text?.run { Selection.setSelection(getText(), text.length) }
        } catch (e: IndexOutOfBoundsException) {
            val text = text
            text?.run { Selection.setSelection(getText(), text.length) }
        }
        return true
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // On gaining focus, the icon shows only when text is present. On losing focus, it is
            // always hidden.
            this.text?.run { setClearIconVisible(this.length > 0) }
        } else {
            setClearIconVisible(false)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text set while the field has no focus leaves the icon unchanged.
        if (hasFocus()) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}

    /**
     * 监听 search键（或者软键盘的“搜索”键）
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Search hides the keyboard and consumes the action. Any other action returns false, so
        // the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
            return true
        }
        return false
    }

    companion object {
        /**
         * 抖动动画
         *
         * @param counts 1秒钟抖动次数
         */
        fun createShakeAnimation(counts: Int): Animation {
            // The offset runs from 0 to 10px along x, and CycleInterpolator repeats it
            // sinusoidally counts times over the 1000 ms, so the view swings between -10 and
            // +10px.
            val translateAnimation: Animation = TranslateAnimation(0F, 10F, 0F, 0F)
            translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
            translateAnimation.duration = 1000
            return translateAnimation
        }
    }

    /**
     * 设置抖动动画，1秒钟5次
     */
    fun startShakeAnimation() {
        // This attaches a five-cycle, one-second shake from createShakeAnimation.
        setAnimation(createShakeAnimation(5))
    }
}
