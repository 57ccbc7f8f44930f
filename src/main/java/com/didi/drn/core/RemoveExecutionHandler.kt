/*
 * Contract for handling a container's removal; the activity may be null.
 */
package com.didi.drn.core

import android.app.Activity
import com.didi.drn.api.core.DRNContainer

interface RemoveExecutionHandler {
    fun onRemove(activity: Activity?,drnContainer: DRNContainer)

}
