/*
 * Keeps one shared ITrace that callers read through getTrace; until setTrace swaps it, a built-in
 * stub drops all logs and events.
 */
package com.facebook.drn.trace

import com.facebook.drn.api.ITrace

object DRNTrace {

  private var trace: ITrace =
      object : ITrace {
        override fun logDebug(tag: String, msg: String) {}

        override fun logEvent(eventId: String, attrs: Map<String, Any>) {}

        override fun logWarning(tag: String, msg: String) {}

        override fun getExperimentGroup(toggleKey: String): String = "null"

        // The stub ignores any passed default: int params come back as -1, and string params and
        // groups as the text "null".
        override fun getExperimentIntParam(
            toggleKey: String,
            paramKey: String,
            defaultExperimentValue: Int
        ): Int = -1

        override fun getExperimentStringParam(
            toggleKey: String,
            paramKey: String,
            defaultExperimentValue: String
        ): String = "null"

        // Reports false even when defaultStatus is true.
        override fun isFeatureEnabled(key: String, defaultStatus: Boolean): Boolean = false
      }

  @JvmStatic fun getTrace() = trace

  @JvmStatic
  fun setTrace(trace: ITrace) {
    this.trace = trace
  }
}
