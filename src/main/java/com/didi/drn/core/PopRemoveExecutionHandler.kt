/*
 * Removal handler whose onRemove takes no action on either argument.
 */
package com.didi.drn.core

import android.app.Activity
import com.didi.drn.api.core.DRNContainer

class PopRemoveExecutionHandler : RemoveExecutionHandler {
    override fun onRemove(activity: Activity?, drnContainer: DRNContainer) {
    }

}
