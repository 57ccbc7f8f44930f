/*
 * Holds the tunable settings for RTT-based weak-network detection under their Gson field names.
 * Every getter except median clamps the stored value to a floor, so a configured value below the
 * floor reads as the floor; for example, rttMaxCache 5 reads as 10.
 */
package com.didiglobal.teemo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Observer compares median only with 1, so any other value selects the weighted mean.
 */
@Keep
class ObserverParams {
  //是否使用中位数,0:使用加权均值
  @SerializedName("median")
  var median: Int = 0

  //根据RTT的滑动平均自动检测是否弱网的相关参数
  //窗口大小(最大的缓存长度)
  @SerializedName("rttMaxCache")
  val rttMaxCache: Int = 30
    get() = field.coerceAtLeast(10)
  //半衰期(ms)
  @SerializedName("rttHalfLife")
  val rttHalfLife: Int = 15 * 1000
    get() = field.coerceAtLeast(5000)
  //阈值(ms)
  @SerializedName("httpRttThreshold")
  var httpRttThreshold: Int = 500
    get() = field.coerceAtLeast(100)
  //数据最大有效时间(ms)
  @SerializedName("rttEffectiveTimeMax")
  var rttEffectiveTimeMax: Int = 10 * 1000
    get() = field.coerceAtLeast(1000)
  //数据有效的响应体大小(byte)
  @SerializedName("httpRttEffectiveBodySize")
  var httpRttEffectiveBodySize: Int = 512 * 1024
    get() = field.coerceAtLeast(1024)
  //修正数据
  @SerializedName("transRTTCoefficient")
  val transRTTCoefficient: Double = 1.0
    get() = field.coerceAtLeast(0.1)
  //请求失败惩罚(ms)
  @SerializedName("failedRequestRTT")
  var failedRequestRTT: Int = (7 * 1000)
    get() = field.coerceAtLeast(1000)
}
