package com.didi.unifylogin.utils.keyboard

import android.content.Context

/**
 * One layout of the safe keyboard (letters, digits or symbols), read from its XML: the platform's
 * keyboard model, whose keys' labels and codes the safe keyboard turns to upper or lower case.
 */
@Suppress("DEPRECATION")
class Keyboard(context: Context, xmlLayoutResId: Int) :
        android.inputmethodservice.Keyboard(context, xmlLayoutResId)
