/*
 * Defines a pluggable location source whose start, stop, listener and destroy methods by default
 * only log the plugin's alias, so an implementation overrides just what it needs. The alias is
 * read at runtime from the implementing class's ServiceProvider annotation. The companion's
 * getPlugin resolves an implementation by alias through ServiceLoader. When no provider is
 * registered for the requested alias, it loads the one registered under ALIAS_DEFAULT instead.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@Keep
interface DLocationPlugin {

    @Keep
    fun start() {
        // If the implementing class has no ServiceProvider annotation, the alias prints as null
        // here instead of failing.
        LogHelper.log("${getServiceProvider()?.alias} start")
    }

    @Keep
    fun stop() {
        LogHelper.log("${getServiceProvider()?.alias} stop")
    }

    @Keep
    fun reStart() {
        LogHelper.log("${getServiceProvider()?.alias} reStart")
    }

    @Keep
    fun setLocationListener(locationListener: DLocationListener) {
        LogHelper.log("${getServiceProvider()?.alias} setLocationListener ${locationListener.javaClass.name}")
    }

    @Keep
    fun removeLocationListener(locationListener: DLocationListener) {
        LogHelper.log("${getServiceProvider()?.alias} removeLocationListener ${locationListener.javaClass.name}")
    }

    @Keep
    fun destroy() {
        LogHelper.log("${getServiceProvider()?.alias} destroy")
    }

    fun getServiceProvider(): ServiceProvider? {
        // Reads the annotation from the concrete runtime class, so an unannotated implementation
        // yields null.
        return javaClass.getAnnotation(ServiceProvider::class.java)
    }

    companion object {
        const val ALIAS_DEFAULT = "alias_default"
        const val ALIAS_GPS = "alias_gps"
        const val ALIAS_NLP = "alias_nlp"
        const val ALIAS_DIDI_VDR = "alias_didi_vdr"
        const val ALIAS_DIDI_FLP = "alias_didi_flp"
        const val ALIAS_DIDI_RTK = "alias_didi_rtk"
        const val ALIAS_DIDI_BD = "alias_didi_bd"
        const val ALIAS_DIDI_WIFI = "alias_didi_wifi"

        /**
         * RUNTIME retention keeps the listed strings readable by reflection; getPlugin carries all
         * eight alias constants declared above.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Alias(vararg val values: String)

        /**
         * Loads the plugin registered under [alias], falling back to the default plugin.
         */
        @Alias(ALIAS_DEFAULT, ALIAS_GPS, ALIAS_NLP, ALIAS_DIDI_VDR, ALIAS_DIDI_FLP, ALIAS_DIDI_RTK, ALIAS_DIDI_BD, ALIAS_DIDI_WIFI)
        fun getPlugin(alias: String): DLocationPlugin {
            var plugin = ServiceLoader.load(DLocationPlugin::class.java, alias).get()
            /**
             * Example: getPlugin(ALIAS_GPS) with no GPS provider registered returns the provider
             * registered under ALIAS_DEFAULT, such as DefaultDLocationPlugin.
             */
            if (plugin == null) {
                plugin = ServiceLoader.load(DLocationPlugin::class.java, ALIAS_DEFAULT).get()
            }
            return plugin
        }
    }
}
