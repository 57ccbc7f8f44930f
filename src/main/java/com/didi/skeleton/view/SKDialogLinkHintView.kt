package com.didi.skeleton.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.skeleton.R
import com.didi.skeleton.util.parseColorOrDefault
import com.didi.skeleton.util.setOnSafeClickListener

/**
 * The hint line under a dialog's texts: a link text in its colour, with a check box before it
 * that shows when [checkBox] is set.
 */
class SKDialogLinkHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val checkBoxView: ImageView
    private val hintTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.sk_layout_dialog_link_hint_view, this, true)
        checkBoxView = findViewById<ImageView>(R.id.iv_checkbox)!!
        hintTextView = findViewById<TextView>(R.id.tv_hint_text)!!
    }

    /** Whether the check box shows before the text. */
    var checkBox: Boolean
        get() = checkBoxView.visibility == View.VISIBLE
        set(value) {
            checkBoxView.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** The hint text in that colour (#RRGGBB), underlined as a link when underline is set. */
    fun setLinkHintText(text: CharSequence?, color: String, underline: Boolean) {
        hintTextView.text = text
        hintTextView.setTextColor(parseColorOrDefault(color, hintTextView.currentTextColor))
        hintTextView.paintFlags = if (underline) {
            hintTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            hintTextView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }

    /** What a tap on the text runs; null makes the text untappable. */
    fun setLinkHintTextClickListener(block: (() -> Unit)?) {
        if (block == null) {
            hintTextView.setOnClickListener(null)
            hintTextView.isClickable = false
        } else {
            hintTextView.setOnSafeClickListener { block() }
        }
    }
}
