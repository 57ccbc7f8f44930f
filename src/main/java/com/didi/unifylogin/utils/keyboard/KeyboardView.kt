package com.didi.unifylogin.utils.keyboard

import android.content.Context
import android.util.AttributeSet

/**
 * The view that draws a [Keyboard] and tells its listener of each key pressed: the platform's
 * keyboard view.
 */
@Suppress("DEPRECATION")
open class KeyboardView(context: Context, attrs: AttributeSet?) :
        android.inputmethodservice.KeyboardView(context, attrs) {

    /** What the view tells of the keys: pressed, released, typed, and swipes over it. */
    interface OnKeyboardActionListener : android.inputmethodservice.KeyboardView.OnKeyboardActionListener
}
