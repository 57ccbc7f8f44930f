package com.didi.skeleton.dialog.multiplepopup

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.skeleton.R
import com.didi.skeleton.dialog.SKDialogActionModel
import com.didi.skeleton.util.intDpToPx
import com.didi.skeleton.util.parseColorOrDefault
import com.didi.skeleton.util.setOnSafeClickListener

/**
 * The choices of a multiple-choice popup, one row each, over its close button. A tap on a row or
 * on the close button runs that action and then [clickCallBack].
 */
class SKMultipleChoiceContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Runs after any choice or the close button is tapped. */
    var clickCallBack: (() -> Unit)? = null

    private val choicesView: LinearLayout
    private val lineView: View
    private val closeButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.sk_layout_multiple_choice, this, true)
        choicesView = findViewById<LinearLayout>(R.id.ll_content)!!
        lineView = findViewById<View>(R.id.view_line)!!
        closeButton = findViewById<TextView>(R.id.tv_close_button)!!
    }

    /** Shows one row per action, and the close button for closeModel (none without it). */
    fun setActions(actions: List<SKDialogActionModel>, closeModel: SKDialogActionModel?) {
        choicesView.removeAllViews()
        for (action in actions) {
            val row = TextView(context)
            bindAction(row, action)
            row.gravity = action.gravity
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, action.textSize)
            row.maxLines = action.maxLines
            row.minHeight = intDpToPx(56)
            choicesView.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (closeModel == null) {
            lineView.visibility = View.GONE
            closeButton.visibility = View.GONE
        } else {
            setCloseButtonModel(closeModel)
        }
    }

    /** The close button's text and action. */
    fun setCloseButtonModel(model: SKDialogActionModel) {
        lineView.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE
        bindAction(closeButton, model)
    }

    private fun bindAction(view: TextView, action: SKDialogActionModel) {
        view.text = action.attributedTitle ?: action.title
        view.setTextColor(parseColorOrDefault(action.textColor, parseColorOrDefault(action.defaultTextColor, 0)))
        view.setOnSafeClickListener {
            action.actionBlock?.invoke()
            clickCallBack?.invoke()
        }
    }
}
