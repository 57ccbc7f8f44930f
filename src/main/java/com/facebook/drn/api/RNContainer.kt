package com.facebook.drn.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/** Potential entry point for other users. */
interface RNContainer {

  /** Request page info for reporting */
  fun acquirePageInfo(): JSONObject

  /**
   * The delegate builds the view, so each caller chooses its own error UI.
   */
  fun showErrorView(errorViewDelegate: ErrorViewDelegate)

  /** Reload rn container with given reason. returns failure if failed. */
  fun reload(context: Context, reason: String): Boolean

  /** Callback for hosting activity lifecycle */
  fun onResume(activity: Activity?)
  /**
   * The hosting activity may be passed as null.
   */
  fun onPause(activity: Activity?)
  fun onDestroy(activity: Activity?)
}
