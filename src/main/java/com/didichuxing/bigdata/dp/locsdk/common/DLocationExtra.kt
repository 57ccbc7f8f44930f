/*
 * Marker type for records attached to a DLocation through its extras map.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

@Keep
interface DLocationExtra
