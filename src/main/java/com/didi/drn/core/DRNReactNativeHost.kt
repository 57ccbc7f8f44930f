/*
 * Configures the ReactNativeHost path for DRN: the new architecture and Hermes are switched on,
 * the base bundle comes from a fixed asset name with main module index, and developer support is
 * off. Its package list is assembled the same way as in createReactHost: two built-ins followed by
 * the packages of every service-loaded provider.
 */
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

class DRNReactNativeHost(application: Application) : DefaultReactNativeHost(application) {


    val logTag = "DRNReactNativeHost"

    override val isNewArchEnabled = true

    override val isHermesEnabled = true

    override fun getBundleAssetName(): String = "drn_base_0.74.3.bundle"

    override fun getJSMainModuleName(): String = "index"

    /**
     * A new Hermes executor factory is created on every call.
     */
    override fun getJavaScriptExecutorFactory(): JavaScriptExecutorFactory {
        return HermesExecutorFactory()
    }

    /**
     * A fresh list is built on every call, so providers are looked up again each time.
     */
    override fun getPackages(): List<ReactPackage> {
        val list = mutableListOf<ReactPackage>(
            MainReactPackage(),
            DRNTurboReactPackage(),
        )

        val iterator =
            ServiceLoader.load(DRNReactPackageProvider::class.java).iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()
            list.addAll(
                next.reactPackages
            )
        }


        return list
    }

    override fun getReactPackageTurboModuleManagerDelegateBuilder(): ReactPackageTurboModuleManagerDelegate.Builder? = DefaultTurboModuleManagerDelegate.Builder()

    override fun getUseDeveloperSupport() = false

}
