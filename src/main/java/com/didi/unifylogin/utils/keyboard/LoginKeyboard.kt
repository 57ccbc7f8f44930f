/*
 * Provides an in-app keyboard that replaces the system soft keyboard for registered EditText
 * fields, and switches between letter, number and symbol layouts. Construction wires a
 * LoginKeyboardView to a key listener, builds slide animations, and attaches the container and a
 * global focus listener to the root view. A registered field reaches viewFocus either on a touch
 * release or on gaining focus; viewFocus suppresses the system input method, makes the field
 * current and shows the lowercase letter layout. Key presses go through performKey, which edits
 * the current field or changes layout and caps state. keyboardType, currentKeyboard, isCap and
 * isAllCaps are shared state, and every layout or caps change copies them onto the view.
 */
package com.didi.unifylogin.utils.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.utils.KeyboardHelper
import java.lang.reflect.Method

/**
 * When keyboardParentView is null, rootView receives the container. The default container is
 * inflated with no parent, so its layout params come only from the addView call.
 */
class LoginKeyboard @JvmOverloads constructor(
        internal var context: Context,
        rootView: ViewGroup,
        keyboardParentView: ViewGroup?,
        keyboardContainer: View = LayoutInflater.from(context)
                .inflate(R.layout.login_unify_keyboard_container, null)) {

    /**
     * Starts as LETTER, matching currentKeyboard. keyModeChange, keyMore and viewFocus change it
     * and then call switchKeyboard, which picks the layout from it.
     */
    private var keyboardType = KeyboardType.LETTER

    /**
     * Each layout is parsed from XML on first use and then kept, so label changes made by the caps
     * methods persist on that instance.
     */
    private val keyboardLetter: Keyboard by lazy {
        Keyboard(context, R.xml.login_unify_keyboard_letter)
    }
    private val keyboardNumber: Keyboard by lazy {
        Keyboard(context, R.xml.login_unify_keyboard_number)
    }
    private val keyboardSymbol: Keyboard by lazy {
        Keyboard(context, R.xml.login_unify_keyboard_symbol)
    }
    /**
     * Registered fields keyed by view id. A second field with the same id replaces the first, and
     * the focus listener treats any field whose id is present as registered.
     */
    private val editTextArray: SparseArray<EditText> by lazy {
        SparseArray<EditText>()
    }

    object KeyboardType {
        const val LETTER = 1
        const val NUMBER = 2
        const val SYMBOL = 3
    }

    internal var currentKeyboard: Keyboard = keyboardLetter
    private var currentEditText: EditText? = null
    private var globalFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    private var keyboardHideIcon: ImageView? = null
    private var keyboardTitle: TextView? = null
    private var keyboardView: LoginKeyboardView? = null
    private var keyboardViewGroup: View? = null
    private var hideAnimation: Animation? = null
    private var showAnimation: Animation? = null

    /* 是否将键盘置于所有父组件元素之上 */
    private var isBringToFront = false

    private var isAllCaps = false

    /**
     * isCap alone means a one-shot shift, cleared after the next typed character; isCap together
     * with isAllCaps means caps lock.
     */
    private var isCap = false

    internal var onKeyboardActionListener: KeyboardView.OnKeyboardActionListener? = null
    // 键盘显示监听器
    private var onKeyboardShowListener: OnKeyboardListener? = null

    // 键盘显示监听器
    interface OnKeyboardListener {
        fun onShow(keyboardType: String)
    }

    // 点击事件监听
    private var onTouchListener: View.OnTouchListener? = null

    /**
     * Runs after the property initializers above it, so currentKeyboard and the listeners' targets
     * exist. Placed before the currentKeyboard declaration, it would hand the view an
     * uninitialised keyboard.
     */
    init {
        initKeyboardView(rootView, keyboardParentView, keyboardContainer)
    }

    /**
     * 禁止弹出系统键盘，不支持时使用setInputType(InputType.TYPE_NULL)，优先使用setShowSoftInputOnFocus(false)
     * @param editText EditText
     */
    private fun disableShowSoftInput(editText: EditText) {
        try {
            val cls = EditText::class.java
            val setShowInput: Method = cls.getMethod("setShowSoftInputOnFocus", java.lang.Boolean.TYPE)
            setShowInput.isAccessible = true
            setShowInput.invoke(editText, false)
        } catch (e: Exception) {
            editText.inputType = InputType.TYPE_NULL
        }
    }

    private fun initKeyboardView(rootView: ViewGroup, keyboardParentView: ViewGroup?, keyboardContainer: View) {
        keyboardViewGroup = keyboardContainer
        keyboardTitle = keyboardContainer.findViewById(R.id.keyboardTitle)
        keyboardHideIcon = keyboardViewGroup?.findViewById(R.id.keyboardHideIcon)
        keyboardHideIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hide()
            }

        })
        keyboardView = keyboardViewGroup?.findViewById(R.id.keyboardView)
        keyboardView?.apply {
            keyboard = currentKeyboard
            isEnabled = true
            isPreviewEnabled = true
            setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
                override fun onPress(primaryCode: Int) {
                    // Key popups appear only for character keys; negative function codes and space
                    // (32) get none.
                    isPreviewEnabled = primaryCode >= 0 && primaryCode != 32
                    // Picks the popup background from the pressed key's edge flags: 1 uses the
                    // left drawable, 2 the right, and any other value the middle. If several keys
                    // share the code, the last match wins.
                    val keys = currentKeyboard.keys
                    keys.forEach {
                        val codes = it.codes
                        if (codes.contains(primaryCode)) {
                            val drawable = when (it.edgeFlags) {
                                1 -> ContextCompat.getDrawable(this@LoginKeyboard.context, R.drawable.login_unify_keyboard_key_preview_left)
                                2 -> ContextCompat.getDrawable(this@LoginKeyboard.context, R.drawable.login_unify_keyboard_key_preview_right)
                                else -> ContextCompat.getDrawable(this@LoginKeyboard.context, R.drawable.login_unify_keyboard_key_preview_middle)
                            }
                            previewTextBackground = drawable
                        }

                    }
                    onKeyboardActionListener?.onPress(primaryCode)
                }

                override fun onRelease(primaryCode: Int) {
                    onKeyboardActionListener?.onRelease(primaryCode)
                }

                override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                    // performKey does the work and also forwards the key to the outside listener
                    // itself.
                    performKey(primaryCode, keyCodes)
                }

                override fun onText(text: CharSequence?) {
                    onKeyboardActionListener?.onText(text)
                }

                override fun swipeLeft() {
                    onKeyboardActionListener?.swipeLeft()
                }

                override fun swipeRight() {
                    onKeyboardActionListener?.swipeRight()
                }

                override fun swipeDown() {
                    onKeyboardActionListener?.swipeDown()
                }

                override fun swipeUp() {
                    onKeyboardActionListener?.swipeUp()
                }

            })
            // Inside apply, the unqualified isCap and isAllCaps refer to the view's own flags, so
            // this seeds this object's caps state from the view.
            this@LoginKeyboard.isCap = isCap
            this@LoginKeyboard.isAllCaps = isAllCaps
            // Starts hidden, because show() only acts from GONE or during a running hide.
            keyboardViewGroup?.apply {
                visibility = View.GONE
            }
        }
        // Slides from one full height below its resting place up to it over ANIM_DURATION_TIME
        // (200 ms); hideAnimation runs the reverse.
        showAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = ANIM_DURATION_TIME
        }
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f).apply {
            duration = ANIM_DURATION_TIME
        }
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            // The view is set to GONE only after the slide-out finishes, so the animation stays
            // visible. show() then checks for GONE or a running hide before it runs again.
            override fun onAnimationEnd(p0: Animation?) {
                // If the hide animation is cleared by a new show(), the container stays VISIBLE
                // while the show animation runs.
                keyboardViewGroup?.apply {
                    if (visibility == View.VISIBLE && animation !== showAnimation) visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })

        // Returns false so the field still handles the touch itself and takes focus. The keyboard
        // is triggered on ACTION_UP, after focus has moved.
        onTouchListener = object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    viewFocus(v)
                }
                return false
            }

        }

        // Only focus moving to an EditText matters: a registered field shows the keyboard, and any
        // other EditText hides it. Focus moving to a non-EditText view leaves the keyboard as it
        // is.
        globalFocusChangeListener = object : ViewTreeObserver.OnGlobalFocusChangeListener {
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                if (newFocus is EditText) {
                    if (editTextArray.indexOfKey(newFocus.id) >= 0) {
                        viewFocus(newFocus)
                    } else {
                        hide()
                    }
                }
            }
        }
        // With no parent given, the container is pinned to the bottom of rootView at full width
        // and its own height.
        if (keyboardParentView != null) {
            keyboardParentView.addView(keyboardViewGroup)
        } else {
            val keyboardParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            keyboardParams.gravity = Gravity.BOTTOM
            rootView.addView(keyboardViewGroup, keyboardParams)
        }
        rootView.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)
    }

    /**
     * Cycles off, then shift, then caps lock. From off, labels go uppercase and isCap is set. From
     * shift, labels are already uppercase and isAllCaps is set. From caps lock, labels go
     * lowercase and both flags clear.
     */
    private fun keyShift() {
        if (isAllCaps) {
            toLowerCaseKey(currentKeyboard)
        } else {
            toUpperCaseKey(currentKeyboard)
        }
        if (isAllCaps) {
            isAllCaps = false
            isCap = false
        } else if (isCap) {
            isAllCaps = true
        } else {
            isCap = true
            isAllCaps = false
        }
        keyboardView?.apply {
            isCap = this@LoginKeyboard.isCap
            isAllCaps = this@LoginKeyboard.isAllCaps
            keyboard = currentKeyboard
        }
    }

    /**
     * Letters go to numbers; numbers or symbols go back to letters, which switchKeyboard resets to
     * lowercase.
     */
    private fun keyModeChange() {
        when (keyboardType) {
            KeyboardType.LETTER -> {
                keyboardType = KeyboardType.NUMBER
            }
            KeyboardType.NUMBER, KeyboardType.SYMBOL -> {
                keyboardType = KeyboardType.LETTER
            }
        }
        switchKeyboard()
        // Reports the new layout name even though the container is already visible.
        onKeyboardShowListener?.onShow(when (keyboardType) {
            KeyboardType.LETTER -> "letter"
            KeyboardType.NUMBER -> "number"
            KeyboardType.SYMBOL -> "symbol"
            else -> "other type"
        })
    }

    private fun keyDone(primaryCode: Int) {
        hide()
    }

    /**
     * Deletion is sent to the field as a key event rather than as a direct text edit, and keyDown
     * drops it when the field is empty.
     */
    private fun keyDelete() {
        keyDown(KeyEvent.KEYCODE_DEL)
    }

    /**
     * Replaces the selection, or inserts at the cursor when start equals end, with the character
     * for primaryCode; for example, code 97 inserts 'a'. Does nothing until viewFocus has set
     * currentEditText.
     */
    private fun keyInput(primaryCode: Int) {
        val editText = currentEditText ?: return
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val editable = editText.text
        editable?.replace(start, end, primaryCode.toChar().toString() + "")

        // One-shot shift: after one character is typed in shift state, the letters return to
        // lowercase. Caps lock is left as it is.
        if (isCap && !isAllCaps) {
            isCap = false
            toLowerCaseKey(currentKeyboard)
            keyboardView?.apply {
                isCap = this@LoginKeyboard.isCap
                isAllCaps = this@LoginKeyboard.isAllCaps
                keyboard = currentKeyboard
            }
        }
    }

    /**
     * Toggles between numbers and symbols. From letters the type stays LETTER, yet switchKeyboard
     * still runs and clears the caps state.
     */
    private fun keyMore() {
        when (keyboardType) {
            KeyboardType.NUMBER -> {//符号键盘
                keyboardType = KeyboardType.SYMBOL
            }
            KeyboardType.SYMBOL -> {//数字键盘
                keyboardType = KeyboardType.NUMBER
            }
        }
        switchKeyboard()
        onKeyboardShowListener?.onShow(when (keyboardType) {
            KeyboardType.LETTER -> "letter"
            KeyboardType.NUMBER -> "number"
            KeyboardType.SYMBOL -> "symbol"
            else -> "other type"
        })
    }

    /**
     * Function codes are negative and are checked first; every code from 32 up is inserted as
     * text. The outside listener's onKey runs after the local handling for every code, including
     * codes that changed nothing.
     */
    internal fun performKey(primaryCode: Int, keyCodes: IntArray?) {
        if (primaryCode == KEYCODE_SHIFT) {
            keyShift()
        } else if (primaryCode == KEYCODE_MODE_CHANGE) {
            keyModeChange()
        } else if (primaryCode == KEYCODE_DONE) {
            keyDone(primaryCode)
        } else if (primaryCode == KEYCODE_DELETE) {
            keyDelete()
        } else if (primaryCode == KEYCODE_MORE) {
            keyMore()
        } else if (KEYCODE_SPACE <= primaryCode && Integer.MAX_VALUE >= primaryCode) {
            keyInput(primaryCode)
        } else {
            "primaryCode:$primaryCode"
        }
        onKeyboardActionListener?.onKey(primaryCode, keyCodes)
    }

    /**
     * Does nothing while the keyboard is visible and not hiding, so repeated focus events neither
     * restart the slide-in nor notify the listener again.
     */
    private fun show() {
        keyboardViewGroup?.apply {
            if (visibility == View.GONE || animation === hideAnimation) {
                clearAnimation()
                visibility = View.VISIBLE
                if (isBringToFront) bringToFront()
                startAnimation(showAnimation)
                onKeyboardShowListener?.onShow(when (keyboardType) {
                    KeyboardType.LETTER -> "letter"
                    KeyboardType.NUMBER -> "number"
                    KeyboardType.SYMBOL -> "symbol"
                    else -> "other type"
                })
            }
        }
    }

    /**
     * Only starts the slide-out; the hide listener sets visibility to GONE when it ends. A second
     * call while still visible restarts the slide-out.
     */
    fun hide() {
        keyboardViewGroup?.apply {
            if (visibility == View.VISIBLE) {
                clearAnimation()
                startAnimation(hideAnimation)
            }
        }
    }

    /**
     * Sends only the down event, with no matching up event. Skips the call when there is no
     * current field or its text is empty.
     */
    private fun keyDown(keycode: Int, action: Int = KeyEvent.ACTION_DOWN) {
        val editText = currentEditText
        val editable = editText?.text
        if (editText != null && editable != null && editable.isNotEmpty()) {
            editText.onKeyDown(keycode, KeyEvent(action, keycode))
        }
    }

    /**
     * Entering letters always starts in lowercase with both caps flags off, while the number and
     * symbol layouts keep the flags as they were. The view then receives the flags and the chosen
     * keyboard.
     */
    private fun switchKeyboard() {
        when (keyboardType) {
            KeyboardType.LETTER -> {
                currentKeyboard = keyboardLetter
                toLowerCaseKey(currentKeyboard)
                isCap = false
                isAllCaps = false
            }
            KeyboardType.NUMBER -> {
                currentKeyboard = keyboardNumber
            }
            KeyboardType.SYMBOL -> {
                currentKeyboard = keyboardSymbol
            }
        }
        keyboardView?.apply {
            isCap = this@LoginKeyboard.isCap
            isAllCaps = this@LoginKeyboard.isAllCaps
            keyboard = currentKeyboard
        }
    }

    /**
     * Changes only keys with a one-character label, and updates the label and the first code
     * together so the typed code matches the drawn label: 'A' with code 65 becomes 'a' with 97.
     * Non-letters are left alone.
     */
    private fun toLowerCaseKey(keyboard: Keyboard) {
        val keys = keyboard.keys
        for (k in keys) {
            k.label?.apply {
                if (k.label.length == 1) {
                    val char = k.label.toString()[0]
                    if (char.isUpperCase()) {
                        val lowerCase = char.lowercaseChar()
                        k.label = lowerCase.toString()
                        k.codes[0] = lowerCase.code
                    }
                }
            }
        }
    }

    /**
     * Mirror of toLowerCaseKey: 'a' with code 97 becomes 'A' with code 65.
     */
    private fun toUpperCaseKey(keyboard: Keyboard) {
        val keys = keyboard.keys
        for (k in keys) {
            k.label?.apply {
                if (k.label.length == 1) {
                    val char = k.label.toString()[0]
                    if (char.isLowerCase()) {
                        val upperCase = char.uppercaseChar()
                        k.label = upperCase.toString()
                        k.codes[0] = upperCase.code
                    }
                }
            }
        }
    }

    /**
     * Hides and suppresses the system keyboard on every call, but the field becomes current, with
     * the letter layout, only if it holds focus. A touch release on an unfocused field does
     * nothing more.
     */
    private fun viewFocus(v: View) {
        if (v is EditText) {
            KeyboardHelper.hideInputMethod(context, v)
            disableShowSoftInput(v)
            if (v.hasFocus()) {
                currentEditText = v
                keyboardType = KeyboardType.LETTER
                switchKeyboard()
                show()
            }
        }
    }

    /**
     * 传入上下文和页面布局文件
     */
    constructor(activity: Activity, keyboardParentView: ViewGroup? = null)
            : this(activity.window, keyboardParentView)

    /**
     * Uses the first child of the window's content frame as rootView. Throws if that frame is
     * missing or its first child is not a ViewGroup.
     */
    constructor(window: Window, keyboardParentView: ViewGroup? = null)
            : this(window.context, window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup, keyboardParentView)

    /**
     * A null title is ignored, so the current text stays.
     */
    fun setKeyboardTitle(title: String?) {
        title?.let {
            keyboardTitle?.apply {
                text = title
            }
        }
    }

    /**
     * Returns the live registry itself, so edits made through it change which fields the focus
     * listener treats as registered.
     */
    fun getEditTextRegistered(): SparseArray<EditText> = editTextArray

    /**
     * A null drawable leaves the current background unchanged.
     */
    fun setBackground(background: Drawable?) {
        background?.let {
            keyboardViewGroup?.apply {
                this.background = background
            }
        }
    }

    fun setBackgroundResource(@DrawableRes resourceId: Int) {
        keyboardViewGroup?.apply {
            this.setBackgroundResource(resourceId)
        }
    }

    /**
     * Does nothing when LoginPreferredConfig disables the safe keyboard, which leaves the field on
     * the system keyboard. The touch listener replaces any listener the field already had.
     */
    fun register(editText: EditText) {
        if (LoginPreferredConfig.isEnableSafeKeyboard()) {
            editTextArray.put(editText.id, editText)
            editText.setOnTouchListener(onTouchListener)
        }
    }

    fun setOnKeyboardActionListener(onKeyboardActionListener: KeyboardView.OnKeyboardActionListener) {
        this.onKeyboardActionListener = onKeyboardActionListener
    }

    fun setOnKeyboardShowListener(onKeyboardShowListener: OnKeyboardListener) {
        this.onKeyboardShowListener = onKeyboardShowListener
    }

    companion object {
        private const val TAG = "LoginKeyboard"
        private const val ANIM_DURATION_TIME: Long = 200

        /**
         * Lowest code treated as a character. The function key codes below are negative, so they
         * never reach keyInput.
         */
        const val KEYCODE_SPACE = 32

        const val KEYCODE_SHIFT = -1

        const val KEYCODE_MODE_CHANGE = -2

        const val KEYCODE_DONE = -3

        const val KEYCODE_DELETE = -4

        const val KEYCODE_MORE = -5//特殊符号
    }
}
