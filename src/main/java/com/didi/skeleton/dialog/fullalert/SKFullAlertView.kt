package com.didi.skeleton.dialog.fullalert

import android.content.Context
import android.view.ViewGroup
import com.didi.skeleton.dialog.SKDialogModel
import com.didi.skeleton.dialog.alert.SKAlertView

/**
 * The alert over the whole screen: the common alert, its window as wide and high as the screen
 * unless the model gives a size.
 */
class SKFullAlertView : SKAlertView() {

    override fun initView(context: Context, model: SKDialogModel) {
        super.initView(context, model.copy(
            windowWidth = model.windowWidth ?: ViewGroup.LayoutParams.MATCH_PARENT,
            windowHeight = model.windowHeight ?: ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
