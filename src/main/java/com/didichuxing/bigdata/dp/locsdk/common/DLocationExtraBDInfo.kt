/*
 * Extra type with no fields; when attached to a DLocation, it is stored under its class name.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

@Keep
class DLocationExtraBDInfo: DLocationExtra
