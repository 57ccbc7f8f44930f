/*
 * Supplies React Native's TurboModule manager with this delegate for the given packages, built
 * through its Builder. The appmodules native library is loaded at most once per process, guarded
 * by a shared volatile flag.
 */
package com.didi.drn.turbo

import com.facebook.jni.HybridData
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.soloader.SoLoader

class DRNTurboModuleManagerDelegate(reactApplicationContext: ReactApplicationContext, packages: List<ReactPackage>) :
        ReactPackageTurboModuleManagerDelegate(reactApplicationContext, packages) {

    @Synchronized
    override fun maybeLoadOtherSoLibraries() {
        if (!otherSoLibrariesLoaded){
            SoLoader.loadLibrary("appmodules")
            // Set only after loadLibrary returns, so a failed load leaves it false and a later
            // call retries.
            otherSoLibrariesLoaded = true
        }
    }

    /**
     * The body is provided through JNI by native code.
     */
    external override fun initHybrid(): HybridData

    class Builder: ReactPackageTurboModuleManagerDelegate.Builder(){
        override fun build(context: ReactApplicationContext, packages: List<ReactPackage>): DRNTurboModuleManagerDelegate {
            return DRNTurboModuleManagerDelegate(context, packages)
        }
    }

    companion object {
        @JvmField
        @Volatile
        var otherSoLibrariesLoaded = false
    }

}
