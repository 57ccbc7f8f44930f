/*
 * A click listener that dismisses the dialog it wraps, whichever view was clicked.
 */
package com.sdk.address.waypointV6.widget

import android.app.Dialog
import android.view.View

class HomeDialogCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
