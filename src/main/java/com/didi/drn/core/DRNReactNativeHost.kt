package com.didi.drn.core

import android.app.Application
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didi.drn.turbo.DRNTurboReactPackage
import com.didichuxing.foundation.spi.ServiceLoader
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.react.shell.MainReactPackage

/**
 * Bridge-based host; it builds the same package list as DRNReactHostCreateHelper.
 */
class DRNReactNativeHost(application: Application) : DefaultReactNativeHost(application) {


    val logTag = "DRNReactNativeHost"

    override fun C() = true

    override fun D() = true

    override fun f(): String = "drn_base_0.74.3.bundle"

    override fun m(): String = "index"

    /**
     * Uses Hermes as the JS executor.
     */
    override fun n(): JavaScriptExecutorFactory {
        return HermesExecutorFactory()
    }

    /**
     * Built-in packages first, then each provider's packages in service-loader order; a new list
     * is built on every call.
     */
    override fun p(): List<ReactPackage> {
        val list = mutableListOf<ReactPackage>(
            MainReactPackage(),
            DRNTurboReactPackage(),
        )

        val iterator =
            ServiceLoader.load(DRNReactPackageProvider::class.java).iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()
            list.addAll(
                next.addReactPackage()
            )
        }


        return list
    }

    override fun s(): ReactPackageTurboModuleManagerDelegate.Builder? = DefaultTurboModuleManagerDelegate.Builder()

    override fun x() = false

}
