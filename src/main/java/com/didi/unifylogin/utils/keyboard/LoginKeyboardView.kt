package com.didi.unifylogin.utils.keyboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

/**
 * The safe keyboard's view: the shift key shows on while one capital (isCap) or all capitals
 * (isAllCaps) are typed, and the pressed key's preview takes the background given for its edge.
 */
class LoginKeyboardView(context: Context, attrs: AttributeSet?) : KeyboardView(context, attrs) {

    var isCap = false
        set(value) {
            field = value
            showShift()
        }

    var isAllCaps = false
        set(value) {
            field = value
            showShift()
        }

    var previewTextBackground: Drawable? = null
        set(value) {
            field = value
            previewText?.background = value
        }

    /** The platform view's preview of the pressed key, where it can be reached. */
    private val previewText: TextView? by lazy {
        try {
            val field = android.inputmethodservice.KeyboardView::class.java.getDeclaredField("mPreviewText")
            field.isAccessible = true
            field.get(this) as? TextView
        } catch (e: Exception) {
            null
        }
    }

    @Suppress("DEPRECATION")
    override fun setKeyboard(keyboard: android.inputmethodservice.Keyboard) {
        super.setKeyboard(keyboard)
        showShift()
    }

    private fun showShift() {
        // the view draws no keyboard before its first is set
        if (keyboard != null) {
            isShifted = isCap || isAllCaps
        }
    }
}
