/*
 * Exposes network information to the app. The properties read through to NetworkMonitor, the IP
 * stack comes from a native call, and registered listeners receive each NetEvent that
 * NetworkMonitor reports. The init block runs the native init as soon as Teemo is first touched,
 * and init(context) then starts monitoring once.
 */
package com.didiglobal.teemo

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

object Teemo {

  private val jni = TeemoJni()

  private val initialized = AtomicBoolean()

  /**
   * A concurrent set ignores a second add of the same listener and can be changed while events are
   * being delivered.
   */
  private val listeners = CopyOnWriteArraySet<NetListener>()

  @JvmStatic
  val httpProxy: String
    get() = NetworkMonitor.httpProxy

  @JvmStatic
  val vpn: String
    get() = NetworkMonitor.vpn

  @JvmStatic
  val networkType: String
    get() = NetworkMonitor.netType

  @JvmStatic
  val carrier: String
    get() = NetworkMonitor.carrierName

  @JvmStatic
  val signalLevel: Int
    get() = NetworkMonitor.signalLevel

  @JvmStatic
  fun addListener(listener: NetListener) {
    listeners.add(listener)
  }

  @JvmStatic
  fun removeListener(lister: NetListener) {
    listeners.remove(lister)
  }

  fun init(context: Context) {
    // compareAndSet lets only the first call start NetworkMonitor, even when several threads call
    // init at once.
    if (initialized.compareAndSet(false, true)) {
      NetworkMonitor.start(context) { state -> listeners.forEach { it.onNetEvent(state) } }
    }
  }

  fun getLocalIpStack(): Int = jni.getLocalIPStack()

  fun getIpStackName(): String {
    // Codes other than 1, 2 and 3, for example 0, are reported as None.
    return when (getLocalIpStack()) {
      1 -> "IPv4"
      2 -> "IPv6"
      3 -> "Dual"
      else -> "None"
    }
  }

  //2: IPv6, 3: Dual
  fun supportsIPv6(): Boolean = getLocalIpStack() >= 2

  const val TYPE_UNKNOWN = "UNKNOWN"

  const val TYPE_WIFI = "WIFI"

  const val TYPE_2G = "2G"

  const val TYPE_3G = "3G"

  const val TYPE_4G = "4G"

  const val TYPE_5G = "5G"

  const val TYPE_CELLULAR = "CELLULAR"

  interface NetListener {
    fun onNetEvent(event: NetEvent)
  }

  init {
    jni.doInit(null)
  }

  class NetEvent {
    var oldType: String = TYPE_UNKNOWN
    var newType: String = TYPE_UNKNOWN
    var oldCarrier = ""
    var newCarrier = ""
    var vpn = ""
    var httpProxy = ""
    var mobileSignalLevel: Int = -1

    override fun toString(): String {
      return "NetEvent(oldType='$oldType', newType='$newType', oldCarrier='$oldCarrier'," +
        " newCarrier='$newCarrier', vpn='$vpn', httpProxy='$httpProxy', mobileSignalLevel=$mobileSignalLevel)"
    }
  }
}
