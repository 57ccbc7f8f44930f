/*
 * Hides the TextView for null or empty text; otherwise makes it visible and sets the text.
 */
@file:JvmName("ViewUtilKt")

package com.didi.unifylogin.utils

import android.view.View
import android.widget.TextView

fun TextView.setTextVisible(text: String?) {
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}
