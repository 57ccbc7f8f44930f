/*
 * Top-banner renderers extend this base: layoutView supplies the view to host and setData fills
 * it.
 */
package com.didi.beatles.im.views.buttonView

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.didi.beatles.im.api.entity.IMTopShowData

abstract class IMTopViewKit(context: Context, parentViewGroup: LinearLayout) {

    abstract fun layoutView(): View?

    abstract fun setData(data: IMTopShowData)
}
