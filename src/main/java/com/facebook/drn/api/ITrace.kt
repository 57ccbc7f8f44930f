package com.facebook.drn.api

/** Capability to provide features to drn. */
interface ITrace {
  /** Tag should usually be the class name. */
  fun logWarning(tag: String, msg: String)

  /** Tag should usually be the class name. */
  fun logDebug(tag: String, msg: String)

  /**
   * Reports one named event; attrs carries values of any type.
   */
  fun logEvent(eventId: String, attrs: Map<String, Any>)

  fun getExperimentGroup(toggleKey: String): String

  fun getExperimentIntParam(
      toggleKey: String,
      paramKey: String,
      defaultExperimentValue: Int
  ): Int

  fun getExperimentStringParam(
      toggleKey: String,
      paramKey: String,
      defaultExperimentValue: String
  ): String

  /**
   * defaultStatus is the caller's expected answer for key.
   */
  fun isFeatureEnabled(key: String, defaultStatus: Boolean): Boolean
}
