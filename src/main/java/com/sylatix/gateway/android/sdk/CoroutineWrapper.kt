package com.sylatix.gateway.android.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs suspending SDK work for callers that take plain callbacks: the block runs on the main
 * thread, and success or error is called there once it ends.
 */
internal object CoroutineWrapper {

  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  fun launch(success: () -> Unit, error: (Throwable) -> Unit, block: suspend () -> Unit) {
    scope.launch {
      try {
        block()
      } catch (t: Throwable) {
        error(t)
        return@launch
      }
      success()
    }
  }
}
