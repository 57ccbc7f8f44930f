/*
 * Fallback plugin under the default alias; it overrides nothing, so every call only logs.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider(DLocationPlugin::class, alias = DLocationPlugin.ALIAS_DEFAULT)
@Keep
class DefaultDLocationPlugin : DLocationPlugin
