/*
 * Shows a given root view as a full-screen, untitled dialog on a black window background, and
 * offsets that view by margins equal to the system bar and display cutout insets.
 */
package com.facebook.react.devsupport

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.R

class LogBoxDialog(context: Activity, private val reactRootView: View?) :
    Dialog(context, R.style.Theme_Catalyst_LogBox) {

  init {
    // Must run before setContentView, since window features cannot be requested once content is
    // added.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    if (reactRootView != null) {
      setContentView(reactRootView)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val window = window
    window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    reactRootView?.let { rootView ->
      val typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
      ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
        val windowInsets = insets.getInsets(typeMask)
        (v.layoutParams as FrameLayout.LayoutParams).setMargins(
            windowInsets.left, windowInsets.top, windowInsets.right, windowInsets.bottom)
        WindowInsetsCompat.CONSUMED
      }
    }
  }
}
