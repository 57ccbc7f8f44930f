/*
 * A Runnable that shows its wrapped dialog each time it runs.
 */
package com.sdk.address.waypointV6.widget

import android.app.Dialog

class HomeDialogShowTask(private val dialog: Dialog) : Runnable {
    override fun run() {
        dialog.show()
    }
}
