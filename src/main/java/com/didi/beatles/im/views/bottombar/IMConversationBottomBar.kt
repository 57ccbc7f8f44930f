package com.didi.beatles.im.views.bottombar

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.didi.beatles.im.R

/**
 * The chat page's input bar: a text typed and sent goes to its listener, and the input empties;
 * the "more" button is told to it too.
 * While the session can't take messages the bar takes no input.
 */
class IMConversationBottomBar : IMBaseBottomBar() {

    private var mListener: ConversationBottomBarListener? = null
    private var mInput: EditText? = null
    private var mSend: TextView? = null

    override fun onCreateView(inflater: LayoutInflater?, rootView: ViewGroup?): View {
        val view = inflater!!.inflate(R.layout.im_conversation_bottom_bar, rootView, false)
        mInput = view.findViewById(R.id.im_input_edit)
        mSend = view.findViewById(R.id.im_send_btn)
        mSend?.setOnClickListener { send() }
        view.findViewById<View>(R.id.im_more_btn)?.setOnClickListener { mListener?.onMoreClicked() }
        return view
    }

    /** A text of blanks only isn't sent. */
    private fun send() {
        val text = mInput?.text?.toString()?.trim()
        if (text.isNullOrEmpty()) {
            return
        }
        mListener?.onSendText(text)
        mInput?.setText("")
    }

    /** Folds the bar back to its input line: the keyboard goes down and the input lets go of the focus. */
    fun shrinkBottomBarByRecycle() {
        val input = mInput ?: return
        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(input.windowToken, 0)
        input.clearFocus()
    }

    fun setConversationBottomBarListener(listener: ConversationBottomBarListener?) {
        mListener = listener
    }

    /** Whether the user may type and send (the session is enabled). */
    fun setInputEnabled(enabled: Boolean) {
        mInput?.isEnabled = enabled
        mSend?.isEnabled = enabled
    }

    interface ConversationBottomBarListener {
        fun onSendText(text: String)

        /** The "more" button: the page shows or hides the session's actions. */
        fun onMoreClicked()
    }
}
