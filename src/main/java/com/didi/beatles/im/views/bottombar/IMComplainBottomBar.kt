/*
 * Bottom bar for the complaint page with cancel and next buttons that forward clicks to a
 * listener. onCreateView inflates the layout and wires both buttons. The listener may be set
 * before or after that, because it is read at click time.
 */
package com.didi.beatles.im.views.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.didi.beatles.im.R

/**
 * 描述：投诉页专用底bar
 */
class IMComplainBottomBar : IMBaseBottomBar() {
    private var mComplainBottomBarListener: ComplainBottomBarListener? = null
    private lateinit var mCancelComplain: TextView
    private lateinit var mFinishComplain: TextView


    /**
     * Must run before the lateinit fields are used, and the !! fails if the layout lacks either
     * id. With no listener set, clicks do nothing.
     */
    private fun initViews(view: View) {
        mCancelComplain = view.findViewById<TextView>(R.id.im_complain_cancel)!!
        mFinishComplain = view.findViewById<TextView>(R.id.im_complain_next)!!
        mCancelComplain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mComplainBottomBarListener?.doCancel()
            }
        })
        mFinishComplain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mComplainBottomBarListener?.doNext()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater?, rootView: ViewGroup?): View {
        // Passing rootView with attach false takes layout params from the parent without adding
        // the view, so the caller adds the returned view. A null inflater throws.
        val view = inflater!!.inflate(R.layout.bts_im_complain_bottom_bar, rootView, false)
        initViews(view)
        return view
    }

    fun setComplainBottomBarListener(complainBottomBarListener: ComplainBottomBarListener?) {
        mComplainBottomBarListener = complainBottomBarListener
    }

    /**
     * 按钮点击事件
     */
    interface ComplainBottomBarListener {
        fun doNext()

        fun doCancel()
    }
}
