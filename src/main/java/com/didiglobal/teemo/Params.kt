/*
 * Groups the observer and detection parameter sets in one object, next to the open switch.
 */
package com.didiglobal.teemo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Params(
  val observer: ObserverParams,
  val detect: DetectParams,
) {
  //开关，默认为关闭
  @SerializedName("open")
  var open: Boolean = false
}
