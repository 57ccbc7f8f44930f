/*
 * Implements the engine's ITrace hooks. Debug and warning logs go to Logger, events go to Omega,
 * and experiment and feature lookups go to Apollo toggles. All three experiment lookups use one
 * guard: the toggle must exist, be allowed and carry an experiment. Otherwise they return the
 * caller's default, or an empty group. The methods at the bottom forward to these under other
 * names.
 */
package com.didi.drn.trace

import com.didi.drn.util.Logger
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.facebook.drn.api.ITrace

class DRNTraceImpl : ITrace {
    override fun logDebug(tag: String, msg: String) {
        Logger.logWithTag(tag, msg)
    }

    override fun logEvent(eventId: String, attrs: Map<String, Any>) {
        Omega.trackEvent(eventId, attrs)
    }

    override fun logWarning(tag: String, msg: String) {
        Logger.logWithStackTrace(tag, msg)
    }

    override fun getExperimentGroup(toggleKey: String): String {
        var apollo = Apollo.getToggle(toggleKey)
        if (apollo != null && apollo.allow() && apollo.getExperiment() != null) {
            return apollo.getExperiment().getGroup()
        }
        // An absent, disallowed or experiment-less toggle gives "", so callers cannot tell "no
        // experiment" from an empty group name.
        return ""
    }

    override fun getExperimentIntParam(toggleKey: String, paramKey: String, defaultExperimentValue: Int): Int {
        var apollo = Apollo.getToggle(toggleKey)
        // The fallback default applies when the toggle is missing or disallowed, has no
        // experiment attached, or getParam yields null.
        return if (apollo != null && apollo.allow() && apollo.getExperiment() != null) apollo.getExperiment().getParam(paramKey, defaultExperimentValue) ?: defaultExperimentValue else defaultExperimentValue
    }

    override fun getExperimentStringParam(toggleKey: String, paramKey: String, defaultExperimentValue: String): String {
        var apollo = Apollo.getToggle(toggleKey)
        // Uses the same guard as the int variant; for example, a disallowed toggle with default
        // "A" returns "A".
        return if (apollo != null && apollo.allow() && apollo.getExperiment() != null) apollo.getExperiment().getParam(paramKey, defaultExperimentValue) ?: defaultExperimentValue else defaultExperimentValue
    }

    override fun isFeatureEnabled(key: String, defaultStatus: Boolean): Boolean {
        // defaultStatus is passed into getToggleOrDefault, not returned directly; the answer is
        // always allow() of the toggle that comes back.
        return Apollo.getToggleOrDefault(key, defaultStatus).allow()
    }

    /** The names the engine and its containers read experiment params and send events by. */
    fun getIntParam(toggleKey: String, paramKey: String, default: Int) = getExperimentIntParam(toggleKey, paramKey, default)

    fun getStringParam(toggleKey: String, paramKey: String, default: String) = getExperimentStringParam(toggleKey, paramKey, default)

    /**
     * Accepts attrs with nullable values, which logEvent's signature does not allow.
     */
    fun trackEvent(eventId: String, attrs: Map<String, Any?>) = Omega.trackEvent(eventId, attrs)

    /**
     * Goes to the plain debug log, not to the stack-trace warning path.
     */
    fun record(tag: String, msg: String) = logDebug(tag, msg)
}
