package com.facebook.drn.api

import android.content.Context
import android.view.View

/** Delegate to customize rn container error view */
interface ErrorViewDelegate {
  /** Error view factory method */
  fun createErrorView(context: Context, onClick: () -> Any): View
}
