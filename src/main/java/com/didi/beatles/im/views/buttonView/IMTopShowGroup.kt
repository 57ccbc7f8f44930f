/*
 * A LinearLayout hosts a top banner: it inflates its layout into itself, and setData picks a
 * renderer from the data's style, puts the renderer's view into the root and hands it the data.
 * The renderer gets a callback that clears all the children when hideGroup is called.
 */
package com.didi.beatles.im.views.buttonView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.didi.beatles.im.R
import com.didi.beatles.im.api.entity.IMTopShowData
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.views.top.IMTopShowStyleOne

class IMTopShowGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    var mRootView: LinearLayout? = null
    private var mIMTopViewKit: IMTopViewKit? = null
    var mListener: TopShowGroupCallBack? = null

    init {
        // Because attachToRoot is true, inflate returns the root passed in, so mRootView is this
        // group itself.
        mRootView = LayoutInflater.from(context)
            .inflate(R.layout.im_top_show_layout, this, true) as? LinearLayout
        mListener = object : TopShowGroupCallBack {
            override fun hideGroup() {
                IMLog.d(TAG, "[hideGroup]")
                this@IMTopShowGroup.removeAllViews()
            }
        }
    }

    fun setData(dataResponse: IMTopShowData) {
        IMLog.d("$TAG [setData] $dataResponse")
        // Only style 1 builds a new renderer. Any other or null style keeps the earlier renderer,
        // if there is one, and that renderer receives the new data.
        dataResponse.style?.let {
            if (it == 1) {
                mIMTopViewKit = mRootView?.let { it1 ->
                    IMTopShowStyleOne(
                        context,
                        it1,
                        mListener
                    )
                }
            }
        }
        var view = mIMTopViewKit?.layoutView()
        // Clears the root before adding, so repeated setData calls replace the banner instead of
        // stacking it. A null view leaves the old children in place.
        view?.let {
            mRootView?.removeAllViews()
            mRootView?.addView(it)
        }
        mIMTopViewKit?.setData(dataResponse)
    }

    interface TopShowGroupCallBack {
        fun hideGroup()
    }

    companion object {
        const val TAG = "IMTopShowGroup"
    }
}
