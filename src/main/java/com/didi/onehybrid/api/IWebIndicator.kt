/*
 * Declares the progress indicator view and layout parameters used by a web page.
 */
package com.didi.onehybrid.api

import android.view.View
import android.view.ViewGroup

interface IWebIndicator {

    val view: View
    fun setProgress(newProgress: Int)
    fun setVisibility(visibility: Int)
    fun reset()
    val viewLayoutParam: ViewGroup.LayoutParams

}
