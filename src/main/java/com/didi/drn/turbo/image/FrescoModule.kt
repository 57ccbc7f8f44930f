package com.didi.drn.turbo.image

import com.bumptech.glide.Glide
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.common.ModuleDataCleaner
import com.facebook.react.turbomodule.core.interfaces.TurboModule

@ReactModule(name = FrescoModule.NAME, needsEagerInit = true)
open class FrescoModule(
    reactContext: ReactApplicationContext?,
    private val clearOnDestroy: Boolean = true,
    hasBeenInitializedExternally: Boolean = false,
) : ReactContextBaseJavaModule(reactContext),
    ModuleDataCleaner.Cleanable,
    LifecycleEventListener, TurboModule {

    /**
     * A caller that already set up the image pipeline passes true so onHostDestroy can clear
     * memory even before initialize runs.
     */
    init {
        if (hasBeenInitializedExternally) {
            hasBeenInitialized = true
        }
    }

    /**
     * Clears cached images through Glide.
     */
    override fun clearSensitiveData() {
        Glide.get(reactApplicationContext).clearMemory()
    }

    /**
     * Get the name of the native module.
     *
     * @return The module name.
     */
    override fun getName(): String {
        return NAME
    }

    /** Adds the java module as a lifecycle listener.  */
    override fun initialize() {
        super.initialize()
        // The listener added here must be removed in invalidate, or onHostDestroy keeps firing for
        // a dead module.
        reactApplicationContext.addLifecycleEventListener(this)
        if (!hasBeenInitialized()) {
            hasBeenInitialized = true
        }
    }

    /** Removes the java module as a lifecycle listener.  */
    override fun invalidate() {
        reactApplicationContext.removeLifecycleEventListener(this)
        super.invalidate()
    }

    /** Frees resources if the option to clear on destroy is true  */
    override fun onHostDestroy() {
        // Clearing is skipped until some instance has initialized, and is skipped entirely when
        // clearOnDestroy is false.
        if (hasBeenInitialized() && clearOnDestroy) {
            Glide.get(reactApplicationContext).clearMemory()
        }
    }

    override fun onHostResume() {
        // no op
    }

    override fun onHostPause() {
        // no op
    }

    companion object {
        const val NAME: String = "FrescoModule"
        /**
         * Shared across all instances and never reset to false here, so after any module is
         * created or initialized, later instances see it as true.
         */
        private var hasBeenInitialized = false
        @JvmStatic
        fun hasBeenInitialized(): Boolean {
            return hasBeenInitialized
        }
    }
}
